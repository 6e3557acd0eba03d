/*
 * Shared base for the tests. The mod's entrypoints run before a test class's tests, then each test
 * gets a new server on its own temporary world folder, which is stopped again after the test.
 * Subclasses advance time with tick, add players with join and mobs with spawn along x 0.5, y 64,
 * and deal melee hits with hit. A test that calls stopServer and startServer itself restarts on
 * the same folder, so saved data carries over while server and level point at the new ones.
 */
package com.example.vanguards;

import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** The mod as the loader joins it, on a fresh stand-in server for each test. */
abstract class ServerTest {
    /**
     * JUnit gives each test a new empty folder. It serves as the server's save folder, so saved
     * files can be read back from it.
     */
    @TempDir
    Path world;
    MinecraftServer server;
    ServerLevel level;

    /**
     * Runs the main entrypoints before any server starts, so the mod's event listeners are
     * registered by the time a server fires them.
     */
    @BeforeAll
    static void loadMod() {
        FabricLoader.getInstance().invokeEntrypoints("main", ModInitializer.class, ModInitializer::onInitialize);
    }

    @BeforeEach
    void startServer() {
        // Tests also call this part way through to restart. The new server uses the same world
        // folder, and level is set to its overworld.
        server = new MinecraftServer(world);
        server.initServer();
        level = server.overworld();
    }

    @AfterEach
    void stopServer() {
        server.stopServer();
    }

    /**
     * Each pass is one full server tick, so 20 passes make one second of game time.
     */
    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }

    /** A player at (0.5, 64, 0.5) looking towards +Z, holding the stack. */
    ServerPlayer join(ItemStack mainHand) {
        ServerPlayer player = new ServerPlayer(level);
        player.setPos(new Vec3(0.5, 64.0, 0.5));
        player.setItemSlot(EquipmentSlot.MAINHAND, mainHand);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** A melee hit: a player's attack, or else a mob's. */
    boolean hit(LivingEntity victim, LivingEntity attacker, float amount) {
        // The victim comes first and the attacker second. The result is hurtServer's own, which
        // the tests read as false when a block or parry stopped the hit.
        DamageSources sources = attacker.damageSources();
        return victim.hurtServer(level, attacker instanceof Player player ? sources.playerAttack(player) : sources.mobAttack(attacker), amount);
    }

    /**
     * Mobs stand on the same line as joined players, at x 0.5 and y 64. Since players face +Z, a z
     * above 0.5 puts the mob in front of a player at the join spot and a z below puts it behind.
     */
    Mob spawn(EntityType<Mob> type, double z) {
        Mob mob = type.create(level);
        mob.setPos(new Vec3(0.5, 64.0, z));
        level.addFreshEntity(mob);
        return mob;
    }

    /**
     * The enchantment is looked up by its key string in the current server's registry access.
     */
    ItemStack enchanted(Item item, String enchantment, int enchantmentLevel) {
        ItemStack stack = new ItemStack(item);
        stack.enchant(server.registryAccess().getEnchantment(enchantment), enchantmentLevel);
        return stack;
    }
}
