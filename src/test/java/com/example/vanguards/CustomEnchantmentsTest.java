/*
 * Tests each custom enchantment on a fresh server built by ServerTest. Each test makes enchanted
 * stacks and places players and mobs, then advances time with tick and deals damage with hit. It
 * then checks health, effects, cooldowns, food and action-bar text. Swords are ticked 20 times
 * before a block starts, because they only gain their blocking components within that span. Two
 * tests stop the server and start it again on the same world folder to check what carries over.
 */
package com.example.vanguards;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class CustomEnchantmentsTest extends ServerTest {
    /**
     * The player at z 0.5 faces +Z, so both mobs at z 2.5 stand in front of the block. The parry
     * puts the sword on a 20-tick cooldown: it is still set after 19 ticks and cleared after one
     * more.
     */
    @Test
    void parryReflectsAFrontalHitInTheFirstTicksOfABlock() {
        ItemStack sword = enchanted(Items.DIAMOND_SWORD, CustomEnchantments.PARRY, 1);
        ServerPlayer player = join(sword);
        Mob zombie = spawn(EntityType.ZOMBIE, 2.5);
        Mob creeper = spawn(EntityType.CREEPER, 2.5);
        // Twenty ticks give the sword its blocking components before the block starts.
        tick(20);
        player.startUsingItem(MAIN_HAND);
        // Three ticks into the block still counts as its first ticks. The zombie's hit is refused
        // (hit returns false), the player keeps full health and the zombie takes damage back.
        tick(3);
        assertFalse(hit(player, zombie, 8.0F));
        assertEquals(20.0F, player.getHealth());
        assertEquals(14.0F, zombie.getHealth());
        assertNotNull(zombie.getEffect(MobEffects.SLOWNESS));
        assertEquals("Parry!", player.getActionBarText());
        assertFalse(player.isUsingItem());
        tick(19);
        assertTrue(player.getCooldowns().isOnCooldown(sword));
        tick(1);
        assertFalse(player.getCooldowns().isOnCooldown(sword));

        // With the cooldown over, a new block parries even with no tick in between. The creeper
        // loses health just as the zombie did, but it gets no Slowness.
        player.startUsingItem(MAIN_HAND);
        hit(player, creeper, 8.0F);
        assertEquals(14.0F, creeper.getHealth());
        assertNull(creeper.getEffect(MobEffects.SLOWNESS));
    }

    @Test
    void parryMissesFromBehindAndABlockHeldTooLongDisablesTheSword() {
        ItemStack sword = enchanted(Items.DIAMOND_SWORD, CustomEnchantments.PARRY, 1);
        ServerPlayer player = join(sword);
        // At z -1.5 this zombie is behind the player, who faces +Z, so its hit lands in full: 20 -
        // 4 = 16.
        Mob behind = spawn(EntityType.ZOMBIE, -1.5);
        Mob front = spawn(EntityType.ZOMBIE, 2.5);
        tick(20);
        player.startUsingItem(MAIN_HAND);
        hit(player, behind, 4.0F);
        assertEquals(16.0F, player.getHealth());
        // After seven ticks the block has ended by itself, so the frontal hit that follows is
        // taken in full as well (16 - 4 = 12).
        tick(7);
        assertFalse(player.isUsingItem());
        hit(player, front, 4.0F);
        assertEquals(12.0F, player.getHealth());
        // The sword stays on cooldown through the next 99 ticks and is free on the 100th.
        tick(99);
        assertTrue(player.getCooldowns().isOnCooldown(sword));
        tick(1);
        assertFalse(player.getCooldowns().isOnCooldown(sword));
    }

    @Test
    void vampiricHealsAShareOfTheDamageButNotOfTheOverkill() {
        // Level 2 Vampiric, starting from 10 health: the 4-point hit on the cow heals 2, half of
        // it.
        ServerPlayer player = join(enchanted(Items.DIAMOND_SWORD, CustomEnchantments.VAMPIRIC, 2));
        player.setHealth(10.0F);
        Mob cow = spawn(EntityType.COW, 2.5);
        hit(cow, player, 4.0F);
        assertEquals(12.0F, player.getHealth());
        // The 40-point hit heals only 3, not 20. The share comes from the health the cow still
        // had, not from the overkill.
        hit(cow, player, 40.0F);
        assertEquals(15.0F, player.getHealth());
    }

    @Test
    void bluntKnocksBackAndSlowsOnlyWhatItHitsUnblocked() {
        ServerPlayer player = join(enchanted(Items.DIAMOND_SWORD, CustomEnchantments.BLUNT, 1));
        Mob zombie = spawn(EntityType.ZOMBIE, 2.5);
        // The zombie in front at z 2.5 is pushed along +Z at 1.2 and gets Slowness II (amplifier
        // 1) for 40 ticks.
        hit(zombie, player, 2.0F);
        assertEquals(1.2, zombie.getDeltaMovement().z, 1.0E-6);
        assertEquals(1, zombie.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertEquals(40, zombie.getEffect(MobEffects.SLOWNESS).getDuration());

        // A second player at z 2.5 with yaw 180 faces the first player. After the 20 ticks that
        // give its sword blocking, this player blocks the hit.
        ServerPlayer blocker = join(new ItemStack(Items.DIAMOND_SWORD));
        blocker.setPos(new Vec3(0.5, 64.0, 2.5));
        blocker.setYRot(180.0F);
        tick(20);
        blocker.startUsingItem(MAIN_HAND);
        assertFalse(hit(blocker, player, 2.0F));
        assertEquals(20.0F, blocker.getHealth());
        // The check compares by identity, so any motion written to the blocker fails it, even a
        // newly built zero vector.
        assertSame(Vec3.ZERO, blocker.getDeltaMovement());
        assertNull(blocker.getEffect(MobEffects.SLOWNESS));
    }

    @Test
    void famineFeedsByWhatWasKilled() {
        // Each 100-point hit kills its mob. Starting from food 10, the cow and the zombie each
        // give 2 and the creeper gives nothing.
        ServerPlayer player = join(enchanted(Items.DIAMOND_SWORD, CustomEnchantments.FAMINE, 1));
        player.getFoodData().setFoodLevel(10);
        hit(spawn(EntityType.COW, 2.5), player, 100.0F);
        assertEquals(12, player.getFoodData().getFoodLevel());
        hit(spawn(EntityType.ZOMBIE, 2.5), player, 100.0F);
        assertEquals(14, player.getFoodData().getFoodLevel());
        hit(spawn(EntityType.CREEPER, 2.5), player, 100.0F);
        assertEquals(14, player.getFoodData().getFoodLevel());
    }

    @Test
    void reaperingDashesOverWhatIsInTheWayAndHurtsWhatItPasses() {
        // The setup for the hoe's dash: the player has 10 health and 8 base attack damage. A stone
        // column three blocks high stands at z 4 (y 64 to 66), with a zombie at z 2 and a cow at z
        // 3 in the way.
        ServerPlayer player = join(enchanted(Items.DIAMOND_HOE, CustomEnchantments.REAPERING, 1));
        player.setHealth(10.0F);
        player.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(8.0);
        for (int y = 64; y < 67; y++) {
            level.setBlockAndUpdate(new BlockPos(0, y, 4), Blocks.STONE.defaultBlockState());
        }
        Mob zombie = spawn(EntityType.ZOMBIE, 2.0);
        Mob cow = spawn(EntityType.COW, 3.0);
        // The dash lands at z 4.5, the middle of the column's block, and at y 67, on top of its
        // highest stone. The zombie drops to 10, the cow dies, and the player pays 2 health for
        // Strength II and Regeneration.
        assertEquals(InteractionResult.SUCCESS, use(player));
        assertEquals(4.5, player.getZ(), 1.0E-6);
        assertEquals(67.0, player.getY(), 1.0E-6);
        assertEquals(10.0F, zombie.getHealth());
        assertFalse(cow.isAlive());
        assertEquals(8.0F, player.getHealth());
        assertEquals(1, player.getEffect(MobEffects.STRENGTH).getAmplifier());
        assertNotNull(player.getEffect(MobEffects.REGENERATION));
        // A second dash straight after the first is refused.
        assertEquals(InteractionResult.FAIL, use(player));

        // Forty ticks later the dash is refused again, and the message shows the reason is low
        // health at 3.
        tick(40);
        player.setHealth(3.0F);
        assertEquals(InteractionResult.FAIL, use(player));
        assertEquals("Not enough health to dash", player.getActionBarText());
    }

    @Test
    void bloodPactTradesHealthForStrengthOncePerCooldown() {
        // From full 20 health the pact costs 8 (down to 12), gives Strength III (amplifier 2) for
        // 500 ticks and wears the sword by 25.
        ItemStack sword = enchanted(Items.DIAMOND_SWORD, CustomEnchantments.BLOOD_PACT, 1);
        ServerPlayer player = join(sword);
        assertEquals(InteractionResult.SUCCESS, use(player));
        assertEquals(12.0F, player.getHealth());
        assertEquals(2, player.getEffect(MobEffects.STRENGTH).getAmplifier());
        assertEquals(500, player.getEffect(MobEffects.STRENGTH).getDuration());
        assertEquals(25, sword.getDamageValue());
        // Used again at once, the pact fails and reports 35 s left.
        assertEquals(InteractionResult.FAIL, use(player));
        assertEquals("Blood Pact cooldown: 35s", player.getActionBarText());

        // 700 ticks are those 35 s at 20 ticks a second, so the cooldown is spent and the refusal
        // at 8 health comes from the health check alone.
        tick(700);
        player.setHealth(8.0F);
        assertEquals(InteractionResult.FAIL, use(player));
        assertEquals("Not enough health for Blood Pact", player.getActionBarText());
        // After a restart on the same world folder, the player object from before can use the pact
        // again.
        server.stopServer();
        startServer();
        player.setHealth(20.0F);
        assertEquals(InteractionResult.SUCCESS, use(player));
    }

    @Test
    void bloodPactSwordsLoseTheirBlocking() {
        // A plain sword gains blocking within 20 ticks. Once it is enchanted with Blood Pact, 20
        // more ticks remove both its blocking and its consumable components.
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        join(sword);
        tick(20);
        assertTrue(sword.has(DataComponents.BLOCKS_ATTACKS));
        sword.enchant(server.registryAccess().getEnchantment(CustomEnchantments.BLOOD_PACT), 1);
        tick(20);
        assertFalse(sword.has(DataComponents.BLOCKS_ATTACKS) || sword.has(DataComponents.CONSUMABLE));
    }

    @Test
    void determinationSavesFromALethalHitOncePerCooldownOrLife() {
        // At level 1, a lethal 100-point hit leaves the player at 1 health with Regeneration II,
        // Fire Resistance and Absorption IV. It also takes 50 durability off the helmet and starts
        // a 10-minute cooldown.
        ServerPlayer player = wearingDetermination(1);
        Mob zombie = spawn(EntityType.ZOMBIE, 2.5);
        hit(player, zombie, 100.0F);
        assertEquals(1.0F, player.getHealth());
        assertEquals(1, player.getEffect(MobEffects.REGENERATION).getAmplifier());
        assertNotNull(player.getEffect(MobEffects.FIRE_RESISTANCE));
        assertEquals(3, player.getEffect(MobEffects.ABSORPTION).getAmplifier());
        assertEquals(50, player.getItemBySlot(EquipmentSlot.HEAD).getDamageValue());
        assertEquals("Determination! Cooldown: 10 min", player.getActionBarText());

        // While the cooldown runs, the next lethal hit kills. After that death the following
        // lethal hit is saved again, so dying clears the cooldown.
        player.setHealth(20.0F);
        hit(player, zombie, 100.0F);
        assertEquals(0.0F, player.getHealth());
        player.setHealth(20.0F);
        hit(player, zombie, 100.0F);
        assertEquals(1.0F, player.getHealth());
    }

    @Test
    void determinationCooldownFloorsAtAMinuteAndSkipsTotemsAndTheVoid() {
        // One zombie is the attacker for all three players, who join at the same spot.
        Mob zombie = spawn(EntityType.ZOMBIE, 2.5);
        // At level 3 the cooldown comes out at 1 minute, against 10 minutes at level 1.
        ServerPlayer third = wearingDetermination(3);
        hit(third, zombie, 100.0F);
        assertEquals("Determination! Cooldown: 1 min", third.getActionBarText());

        // With a Totem of Undying in the off hand, Determination does not act, and the player ends
        // at 0 health.
        ServerPlayer totem = wearingDetermination(1);
        totem.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.TOTEM_OF_UNDYING));
        hit(totem, zombie, 100.0F);
        assertEquals(0.0F, totem.getHealth());
        // Void damage is not saved either.
        ServerPlayer falling = wearingDetermination(1);
        falling.hurtServer(level, falling.damageSources().fellOutOfWorld(), 100.0F);
        assertEquals(0.0F, falling.getHealth());
    }

    @Test
    void determinationCooldownsAreKeptInTheWorldAsRemainingTicks() throws IOException {
        // Level 1 sets a 12000-tick cooldown (10 min × 60 s × 20 ticks). After 100 ticks the
        // stopped server has written 11900 under the player's UUID in
        // vanguards_cooldowns.properties in the world folder.
        ServerPlayer player = wearingDetermination(1);
        hit(player, spawn(EntityType.ZOMBIE, 2.5), 100.0F);
        tick(100);
        server.stopServer();
        String saved = player.getUUID() + "=";
        assertTrue(Files.readString(world.resolve("vanguards_cooldowns.properties")).contains(saved + "11900"));

        // A new server over the same folder reads that value and, after 100 more ticks, writes
        // 11800, so the cooldown counts down only while the server runs. The level field still
        // refers to the previous level, which these lines do not use.
        server = new MinecraftServer(world);
        server.initServer();
        tick(100);
        server.stopServer();
        assertTrue(Files.readString(world.resolve("vanguards_cooldowns.properties")).contains(saved + "11800"));
    }

    @Test
    void mobsLoadingInResilienceArmourAreFilledToTheirRaisedMaxHealth() {
        // The zombie is created but not yet added to the level, and its Resilience II helmet
        // already raises its maximum health to 24.
        Mob zombie = EntityType.ZOMBIE.create(level);
        zombie.setItemSlot(EquipmentSlot.HEAD, enchanted(Items.DIAMOND_HELMET, CustomEnchantments.RESILIENCE, 2));
        assertEquals(24.0F, zombie.getMaxHealth());
        // Once the zombie is added to the level and one tick has run, its health must reach that
        // raised 24.
        level.addFreshEntity(zombie);
        tick(1);
        assertEquals(24.0F, zombie.getHealth());
    }

    /**
     * Joins a player with an empty main hand and puts a Determination helmet of the given level on
     * the head.
     */
    private ServerPlayer wearingDetermination(int enchantmentLevel) {
        ServerPlayer player = join(ItemStack.EMPTY);
        player.setItemSlot(EquipmentSlot.HEAD, enchanted(Items.DIAMOND_HELMET, CustomEnchantments.DETERMINATION, enchantmentLevel));
        return player;
    }

    /**
     * Goes through useItem, the path of a right-click with the main-hand item that is not aimed at
     * a block.
     */
    private InteractionResult use(ServerPlayer player) {
        return player.gameMode.useItem(player, level, player.getMainHandItem(), MAIN_HAND);
    }
}
