package com.example.vanguards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Properties;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class CustomEnchantmentsTest extends ServerTest {
    @Test
    void parryReflectsAFrontalHitInTheFirstTicksOfABlock() {
        ItemStack sword = enchanted(Items.DIAMOND_SWORD, CustomEnchantments.PARRY, 1);
        ServerPlayer player = join(sword);
        Mob zombie = spawn(EntityTypes.ZOMBIE, 2.5);
        Mob creeper = spawn(EntityTypes.CREEPER, 2.5);
        tick(20);
        player.startUsingItem(InteractionHand.MAIN_HAND);
        tick(3);
        assertFalse(player.hurtServer(level, zombie.damageSources().mobAttack(zombie), 8.0F));
        assertEquals(20.0F, player.getHealth());
        assertEquals(14.0F, zombie.getHealth());
        assertNotNull(zombie.getEffect(MobEffects.SLOWNESS));
        assertEquals("Parry!", player.getActionBarText());
        assertFalse(player.isUsingItem());
        tick(19);
        assertTrue(player.getCooldowns().isOnCooldown(sword));
        tick(1);
        assertFalse(player.getCooldowns().isOnCooldown(sword));

        player.startUsingItem(InteractionHand.MAIN_HAND);
        player.hurtServer(level, creeper.damageSources().mobAttack(creeper), 8.0F);
        assertEquals(14.0F, creeper.getHealth());
        assertNull(creeper.getEffect(MobEffects.SLOWNESS));
    }

    @Test
    void parryMissesFromBehindAndABlockHeldTooLongDisablesTheSword() {
        ItemStack sword = enchanted(Items.DIAMOND_SWORD, CustomEnchantments.PARRY, 1);
        ServerPlayer player = join(sword);
        Mob behind = spawn(EntityTypes.ZOMBIE, -1.5);
        Mob front = spawn(EntityTypes.ZOMBIE, 2.5);
        tick(20);
        player.startUsingItem(InteractionHand.MAIN_HAND);
        player.hurtServer(level, behind.damageSources().mobAttack(behind), 4.0F);
        assertEquals(16.0F, player.getHealth());
        tick(7);
        assertFalse(player.isUsingItem());
        player.hurtServer(level, front.damageSources().mobAttack(front), 4.0F);
        assertEquals(12.0F, player.getHealth());
        tick(99);
        assertTrue(player.getCooldowns().isOnCooldown(sword));
        tick(1);
        assertFalse(player.getCooldowns().isOnCooldown(sword));
    }

    @Test
    void vampiricHealsAShareOfTheDamageButNotOfTheOverkill() {
        ServerPlayer player = join(enchanted(Items.DIAMOND_SWORD, CustomEnchantments.VAMPIRIC, 2));
        player.setHealth(10.0F);
        Mob cow = spawn(EntityTypes.COW, 2.5);
        cow.hurtServer(level, player.damageSources().playerAttack(player), 4.0F);
        assertEquals(12.0F, player.getHealth());
        cow.hurtServer(level, player.damageSources().playerAttack(player), 40.0F);
        assertEquals(15.0F, player.getHealth());
    }

    @Test
    void bluntKnocksBackAndSlowsOnlyWhatItHitsUnblocked() {
        ServerPlayer player = join(enchanted(Items.DIAMOND_SWORD, CustomEnchantments.BLUNT, 1));
        Mob zombie = spawn(EntityTypes.ZOMBIE, 2.5);
        zombie.hurtServer(level, player.damageSources().playerAttack(player), 2.0F);
        assertEquals(1.2, zombie.getDeltaMovement().z, 1.0E-6);
        assertEquals(1, zombie.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertEquals(40, zombie.getEffect(MobEffects.SLOWNESS).getDuration());

        ServerPlayer blocker = join(new ItemStack(Items.DIAMOND_SWORD));
        blocker.setPos(new Vec3(0.5, 64.0, 2.5));
        blocker.setYRot(180.0F);
        tick(20);
        blocker.startUsingItem(InteractionHand.MAIN_HAND);
        assertFalse(blocker.hurtServer(level, player.damageSources().playerAttack(player), 2.0F));
        assertEquals(20.0F, blocker.getHealth());
        assertSame(Vec3.ZERO, blocker.getDeltaMovement());
        assertNull(blocker.getEffect(MobEffects.SLOWNESS));
    }

    @Test
    void famineFeedsByWhatWasKilled() {
        ServerPlayer player = join(enchanted(Items.DIAMOND_SWORD, CustomEnchantments.FAMINE, 1));
        DamageSource attack = player.damageSources().playerAttack(player);
        player.getFoodData().setFoodLevel(10);
        spawn(EntityTypes.COW, 2.5).hurtServer(level, attack, 100.0F);
        assertEquals(12, player.getFoodData().getFoodLevel());
        spawn(EntityTypes.ZOMBIE, 2.5).hurtServer(level, attack, 100.0F);
        assertEquals(14, player.getFoodData().getFoodLevel());
        spawn(EntityTypes.CREEPER, 2.5).hurtServer(level, attack, 100.0F);
        assertEquals(14, player.getFoodData().getFoodLevel());
    }

    @Test
    void reaperingDashesOverWhatIsInTheWayAndHurtsWhatItPasses() {
        ItemStack hoe = enchanted(Items.DIAMOND_HOE, CustomEnchantments.REAPERING, 1);
        ServerPlayer player = join(hoe);
        player.setHealth(10.0F);
        player.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(8.0);
        for (int y = 64; y < 67; y++) {
            level.setBlockAndUpdate(new BlockPos(0, y, 4), Blocks.STONE.defaultBlockState());
        }
        Mob zombie = spawn(EntityTypes.ZOMBIE, 2.0);
        Mob cow = spawn(EntityTypes.COW, 3.0);
        assertEquals(InteractionResult.SUCCESS, player.gameMode.useItem(player, level, hoe, InteractionHand.MAIN_HAND));
        assertEquals(4.5, player.getZ(), 1.0E-6);
        assertEquals(67.0, player.getY(), 1.0E-6);
        assertEquals(10.0F, zombie.getHealth());
        assertFalse(cow.isAlive());
        assertEquals(8.0F, player.getHealth());
        assertEquals(1, player.getEffect(MobEffects.STRENGTH).getAmplifier());
        assertNotNull(player.getEffect(MobEffects.REGENERATION));
        assertEquals(InteractionResult.FAIL, player.gameMode.useItem(player, level, hoe, InteractionHand.MAIN_HAND));

        tick(40);
        player.setHealth(3.0F);
        assertEquals(InteractionResult.FAIL, player.gameMode.useItem(player, level, hoe, InteractionHand.MAIN_HAND));
        assertEquals("Not enough health to dash", player.getActionBarText());
    }

    @Test
    void bloodPactTradesHealthForStrengthOncePerCooldown() {
        ItemStack sword = enchanted(Items.DIAMOND_SWORD, CustomEnchantments.BLOOD_PACT, 1);
        ServerPlayer player = join(sword);
        assertEquals(InteractionResult.SUCCESS, player.gameMode.useItem(player, level, sword, InteractionHand.MAIN_HAND));
        assertEquals(12.0F, player.getHealth());
        assertEquals(2, player.getEffect(MobEffects.STRENGTH).getAmplifier());
        assertEquals(500, player.getEffect(MobEffects.STRENGTH).getDuration());
        assertEquals(25, sword.getDamageValue());
        assertEquals(InteractionResult.FAIL, player.gameMode.useItem(player, level, sword, InteractionHand.MAIN_HAND));
        assertEquals("Blood Pact cooldown: 35s", player.getActionBarText());

        tick(700);
        player.setHealth(8.0F);
        assertEquals(InteractionResult.FAIL, player.gameMode.useItem(player, level, sword, InteractionHand.MAIN_HAND));
        assertEquals("Not enough health for Blood Pact", player.getActionBarText());
    }

    @Test
    void bloodPactSwordsLoseTheirBlocking() {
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
        ItemStack helmet = enchanted(Items.DIAMOND_HELMET, CustomEnchantments.DETERMINATION, 1);
        ServerPlayer player = wearing(helmet);
        DamageSource hit = zombieHit();
        player.hurtServer(level, hit, 100.0F);
        assertEquals(1.0F, player.getHealth());
        assertEquals(1, player.getEffect(MobEffects.REGENERATION).getAmplifier());
        assertNotNull(player.getEffect(MobEffects.FIRE_RESISTANCE));
        assertEquals(3, player.getEffect(MobEffects.ABSORPTION).getAmplifier());
        assertEquals(50, helmet.getDamageValue());
        assertEquals("Determination! Cooldown: 10 min", player.getActionBarText());

        player.setHealth(20.0F);
        player.hurtServer(level, hit, 100.0F);
        assertEquals(0.0F, player.getHealth());
        player.setHealth(20.0F);
        player.hurtServer(level, hit, 100.0F);
        assertEquals(1.0F, player.getHealth());
    }

    @Test
    void determinationCooldownFloorsAtAMinuteAndSkipsTotemsAndTheVoid() {
        DamageSource hit = zombieHit();
        ServerPlayer third = wearing(enchanted(Items.DIAMOND_HELMET, CustomEnchantments.DETERMINATION, 3));
        third.hurtServer(level, hit, 100.0F);
        assertEquals("Determination! Cooldown: 1 min", third.getActionBarText());

        ServerPlayer totem = wearing(enchanted(Items.DIAMOND_HELMET, CustomEnchantments.DETERMINATION, 1));
        totem.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.TOTEM_OF_UNDYING));
        totem.hurtServer(level, hit, 100.0F);
        assertEquals(0.0F, totem.getHealth());
        ServerPlayer falling = wearing(enchanted(Items.DIAMOND_HELMET, CustomEnchantments.DETERMINATION, 1));
        falling.hurtServer(level, falling.damageSources().fellOutOfWorld(), 100.0F);
        assertEquals(0.0F, falling.getHealth());
    }

    @Test
    void determinationCooldownsAreKeptInTheWorldAsRemainingTicks() throws IOException {
        ServerPlayer player = wearing(enchanted(Items.DIAMOND_HELMET, CustomEnchantments.DETERMINATION, 1));
        player.hurtServer(level, zombieHit(), 100.0F);
        tick(100);
        server.stopServer();
        assertEquals("11900", savedCooldowns().getProperty(player.getUUID().toString()));

        server = new MinecraftServer(world);
        server.initServer();
        tick(100);
        server.stopServer();
        assertEquals("11800", savedCooldowns().getProperty(player.getUUID().toString()));
    }

    @Test
    void mobsLoadingInResilienceArmourAreFilledToTheirRaisedMaxHealth() {
        Mob zombie = EntityTypes.ZOMBIE.create(level);
        zombie.setItemSlot(EquipmentSlot.HEAD, enchanted(Items.DIAMOND_HELMET, CustomEnchantments.RESILIENCE, 2));
        assertEquals(24.0F, zombie.getMaxHealth());
        level.addFreshEntity(zombie);
        tick(1);
        assertEquals(24.0F, zombie.getHealth());
    }

    private ServerPlayer wearing(ItemStack helmet) {
        ServerPlayer player = join(ItemStack.EMPTY);
        player.setItemSlot(EquipmentSlot.HEAD, helmet);
        return player;
    }

    private DamageSource zombieHit() {
        Mob zombie = spawn(EntityTypes.ZOMBIE, 2.5);
        return zombie.damageSources().mobAttack(zombie);
    }

    private Properties savedCooldowns() throws IOException {
        Properties saved = new Properties();
        try (Reader reader = Files.newBufferedReader(world.resolve("vanguards_cooldowns.properties"))) {
            saved.load(reader);
        }
        return saved;
    }
}
