/*
 * Checks that a sword a player carries gains the blocks_attacks and consumable components within
 * 20 ticks while other items do not. It also checks that a component the sword already has is kept
 * as the same object rather than replaced.
 */
package com.example.vanguards;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class SwordBlockingTest extends ServerTest {
    @Test
    void swordsInTheInventoryBlockWithinTwentyTicks() {
        // The sword is in the main hand and the stick is elsewhere in the inventory, and only the
        // sword gains the components.
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        ItemStack stick = new ItemStack(Items.STICK);
        ServerPlayer player = join(sword);
        player.getInventory().add(stick);
        tick(20);
        assertTrue(sword.has(DataComponents.BLOCKS_ATTACKS) && sword.has(DataComponents.CONSUMABLE));
        assertFalse(stick.has(DataComponents.BLOCKS_ATTACKS) || stick.has(DataComponents.CONSUMABLE));
    }

    @Test
    void componentsOfTheSwordsOwnAreKept() {
        // Two swords: one carries both components of its own, the other only its own consumable.
        // assertSame checks that the very same objects are still there, so even an equal
        // replacement would fail.
        JsonObject ownBlock = JsonParser.parseString("{\"block_delay_seconds\": 0.0}").getAsJsonObject();
        JsonObject ownUse = JsonParser.parseString("{\"consume_seconds\": 1.0}").getAsJsonObject();
        ItemStack blocking = new ItemStack(Items.DIAMOND_SWORD);
        blocking.set(DataComponents.BLOCKS_ATTACKS, ownBlock);
        blocking.set(DataComponents.CONSUMABLE, ownUse);
        ItemStack usable = new ItemStack(Items.DIAMOND_SWORD);
        usable.set(DataComponents.CONSUMABLE, ownUse);
        join(blocking).getInventory().add(usable);
        tick(20);
        assertSame(ownBlock, blocking.get(DataComponents.BLOCKS_ATTACKS));
        assertSame(ownUse, blocking.get(DataComponents.CONSUMABLE));
        // The sword that had no blocks_attacks gets one added beside the consumable it kept.
        assertNotNull(usable.get(DataComponents.BLOCKS_ATTACKS));
        assertSame(ownUse, usable.get(DataComponents.CONSUMABLE));
    }
}
