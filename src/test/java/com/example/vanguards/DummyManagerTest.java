/*
 * Tests the training dummy: placing it from its item, picking it up by right-click, and the hit
 * reports that DummyManager.onDamage sends to the action bar. Dummies and dropped items are found
 * by scanning the level's entities. The place helper makes a dummy by putting a dummy item into
 * the player's main hand for a moment. One test restarts the server on the same folder to check
 * that hit statistics start over.
 */
package com.example.vanguards;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class DummyManagerTest extends ServerTest {
    /**
     * The player stands at z -2.5 and the dummy at z 0.5, so the dummy's yaw of 180 turns it to
     * face the player. It stands on the clicked stone at y 64 with 1024 health and a hay block on
     * its head, and the survival player's item is used up.
     */
    @Test
    void theDummyItemStandsADummyOnTopOfTheClickedBlock() {
        ItemStack item = DummyManager.createItem();
        ServerPlayer player = join(item);
        player.setPos(new Vec3(0.5, 64.0, -2.5));
        assertEquals(InteractionResult.SUCCESS, rightClickTop(player, 0));
        ArmorStand stand = (ArmorStand) dummiesAndDrops().get(0);
        assertEquals(64.0, stand.getY());
        assertEquals(1024.0F, stand.getHealth());
        assertTrue(stand.getItemBySlot(EquipmentSlot.HEAD).is(Items.HAY_BLOCK));
        assertEquals(180.0F, stand.getYRot());
        assertTrue(item.isEmpty());

        // In creative the item is not used up. Placing succeeds at x 2. Then stone at (4, 65, 0)
        // fills the space above the ground at x 4, so placing there fails and two dummies remain.
        player.gameMode.changeGameModeForPlayer(GameType.CREATIVE);
        player.setItemSlot(EquipmentSlot.MAINHAND, item = DummyManager.createItem());
        assertEquals(InteractionResult.SUCCESS, rightClickTop(player, 2));
        level.setBlockAndUpdate(new BlockPos(4, 65, 0), Blocks.STONE.defaultBlockState());
        assertEquals(InteractionResult.FAIL, rightClickTop(player, 4));
        assertEquals(1, item.getCount());
        assertEquals(2, dummiesAndDrops().size());
    }

    /**
     * The off hand gets SUCCESS but leaves the dummy in place. Only the main hand removes it and
     * puts a dummy item back into that hand.
     */
    @Test
    void theMainHandPicksTheDummyUp() {
        ServerPlayer player = join(ItemStack.EMPTY);
        ArmorStand stand = place(player, 0);
        assertEquals(InteractionResult.SUCCESS, player.interactOn(stand, InteractionHand.OFF_HAND));
        assertFalse(stand.isRemoved());
        assertEquals(InteractionResult.SUCCESS, player.interactOn(stand, MAIN_HAND));
        assertTrue(stand.isRemoved());
        assertTrue(DummyManager.isDummyItem(player.getMainHandItem()));

        // With the inventory filled with sticks, the picked-up dummy is dropped as an item entity
        // instead. The earlier dummies are gone, so that drop is the only entity found.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            player.getInventory().setItem(i, new ItemStack(Items.STICK));
        }
        player.interactOn(place(player, 2), MAIN_HAND);
        assertTrue(DummyManager.isDummyItem(((ItemEntity) dummiesAndDrops().get(0)).getItem()));

        // In creative, picking up removes the dummy but neither gives nor drops an item, so the
        // earlier drop stays the only entity found.
        player.gameMode.changeGameModeForPlayer(GameType.CREATIVE);
        player.interactOn(place(player, 4), MAIN_HAND);
        assertEquals(1, dummiesAndDrops().size());
    }

    /**
     * The first 5-point hit reports combo 1 at 5.0 DPS and lowers the dummy from 1024 to 1019.
     */
    @Test
    void hitsOnTheDummyReportHitComboAndDps() {
        ServerPlayer player = join(ItemStack.EMPTY);
        ArmorStand stand = place(player, 0);
        DamageSource attack = player.damageSources().playerAttack(player);
        assertTrue(DummyManager.onDamage(level, stand, attack, 5.0F));
        assertEquals("Hit: 5.0  |  Combo: 1  |  DPS: 5.0", player.getActionBarText());
        assertEquals(1019.0F, stand.getHealth());
        // After a 60-tick gap the combo holds: 12 damage over 3 seconds gives a DPS of 4.0.
        tick(60);
        DummyManager.onDamage(level, stand, attack, 7.0F);
        assertEquals("Hit: 7.0  |  Combo: 2  |  DPS: 4.0", player.getActionBarText());
        // A 61-tick gap breaks the combo, so both the count and the DPS start over.
        tick(61);
        DummyManager.onDamage(level, stand, attack, 3.0F);
        assertEquals("Hit: 3.0  |  Combo: 1  |  DPS: 3.0", player.getActionBarText());

        // Void damage is not consumed (false), so the armor stand's own hurt logic would run. A
        // generic hit is consumed, but 1024 - 5 - 7 - 3 = 1009 shows that neither hit lowered the
        // dummy's health.
        assertFalse(DummyManager.onDamage(level, stand, player.damageSources().fellOutOfWorld(), 5.0F));
        assertTrue(DummyManager.onDamage(level, stand, player.damageSources().generic(), 5.0F));
        assertEquals(1009.0F, stand.getHealth());
        // A hit larger than the dummy's health removes it and drops its item.
        DummyManager.onDamage(level, stand, attack, 2000.0F);
        assertTrue(stand.isRemoved());
        assertTrue(DummyManager.isDummyItem(((ItemEntity) dummiesAndDrops().get(0)).getItem()));
        // After a restart, the first hit on a new dummy reads combo 1 again.
        server.stopServer();
        startServer();
        DummyManager.onDamage(level, place(player, 0), attack, 5.0F);
        assertEquals("Hit: 5.0  |  Combo: 1  |  DPS: 5.0", player.getActionBarText());
    }

    /**
     * Puts stone at (x, 63, 0) and right-clicks the middle of its top face with the main-hand item
     * through useItemOn, as a player aiming at that block would.
     */
    private InteractionResult rightClickTop(ServerPlayer player, int x) {
        BlockPos ground = new BlockPos(x, 63, 0);
        level.setBlockAndUpdate(ground, Blocks.STONE.defaultBlockState());
        BlockHitResult top = new BlockHitResult(Vec3.atBottomCenterOf(ground.above()), Direction.UP, ground, false);
        return player.gameMode.useItemOn(player, level, player.getMainHandItem(), MAIN_HAND, top);
    }

    /** Places a dummy with a dummy item put in the player's main hand for that. */
    private ArmorStand place(ServerPlayer player, int x) {
        // Whatever the player held is put back afterwards, so placing never uses up the caller's
        // own item, in creative or in survival.
        ItemStack held = player.getMainHandItem();
        player.setItemSlot(EquipmentSlot.MAINHAND, DummyManager.createItem());
        rightClickTop(player, x);
        player.setItemSlot(EquipmentSlot.MAINHAND, held);
        // The newest dummy is taken as the last match, which relies on the level listing entities
        // in the order they were added.
        List<Entity> placed = dummiesAndDrops();
        return (ArmorStand) placed.get(placed.size() - 1);
    }

    /**
     * Keeps only dummies and dropped items, in the order the level lists them; the tests index
     * into the list by that order.
     */
    private List<Entity> dummiesAndDrops() {
        List<Entity> found = new ArrayList<>();
        level.getAllEntities().forEach(entity -> {
            if (DummyManager.isDummy(entity) || entity instanceof ItemEntity) {
                found.add(entity);
            }
        });
        return found;
    }
}
