package com.example.vanguards;

import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Example: the mod on the stand-in host (stubs/). Loads it through fabric.mod.json, starts a server on
 * the folder "world", joins one player with a sword, runs 40 ticks and prints the sword's components.
 */
public final class ExampleServer {
    private ExampleServer() {
    }

    public static void main(String[] args) {
        // Runs before the server is made, as ServerTest does, so the mod is initialised when it
        // starts.
        FabricLoader.getInstance().invokeEntrypoints("main", ModInitializer.class, ModInitializer::onInitialize);
        MinecraftServer server = new MinecraftServer(Path.of("world"));
        server.initServer();
        ServerPlayer player = new ServerPlayer(server.overworld());
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        player.getInventory().add(sword);
        server.getPlayerList().placeNewPlayer(player);
        // Forty ticks is twice the 20 within which SwordBlockingTest expects a sword to gain both
        // components.
        for (int i = 0; i < 40; i++) {
            server.tickServer();
        }
        System.out.println("blocks_attacks: " + sword.get(DataComponents.BLOCKS_ATTACKS));
        System.out.println("consumable: " + sword.get(DataComponents.CONSUMABLE));
        server.stopServer();
    }
}
