package com.example.vanguards;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Creates, spawns and manages the training dummy: an armor stand with a hay block on its head.
 * Hitting it reports hit damage, combo count and damage-per-second; right-clicking it picks it
 * back up. It starts with {@link #MAX_HP} health and drops as an item once that runs out.
 */
public final class DummyManager {
    /**
     * Presence of this custom-data key, not the hay block, the name or the glint, is what
     * isDummyItem checks for.
     */
    public static final String ITEM_KEY = "training_dummy";
    /**
     * Also the entity marker: isDummy matches any armor stand whose custom name reads exactly
     * this, so renaming breaks recognition of stands already placed.
     */
    public static final String DUMMY_NAME = "Training Dummy";
    /** Large max health so the dummy takes many hits before breaking. */
    public static final float MAX_HP = 1024.0F;

    /** Gap between hits (ticks) that ends a combo; the next hit starts a fresh one. */
    private static final long COMBO_TIMEOUT_TICKS = 60L;

    /** Per-player combo tracker keyed by attacker UUID. */
    private static final class ComboState {
        long firstHitTick; // start of the current combo window (for time scaling)
        long lastHitTick; // for combo-timeout and next-hit reset
        int hits;
        float totalDamage;
    }

    /**
     * Keyed by attacker only, so one combo runs across every dummy that player hits.
     */
    private static final Map<UUID, ComboState> COMBOS = new ConcurrentHashMap<>();

    private DummyManager() {}

    /**
     * Build the special hay block item. {@code ENCHANTMENT_GLINT_OVERRIDE} forces a solid glint
     * regardless of the otherwise-empty enchantments component, so the item reads as special.
     */
    public static ItemStack createItem() {
        ItemStack stack = new ItemStack(Items.HAY_BLOCK);
        stack.set(DataComponents.CUSTOM_NAME,
                Component.literal(DUMMY_NAME).withStyle(Style.EMPTY.withColor(ChatFormatting.GOLD).withItalic(false)));
        stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putBoolean(ITEM_KEY, true));
        return stack;
    }

    /** True if this stack is a training-dummy item. */
    public static boolean isDummyItem(ItemStack stack) {
        if (!stack.is(Items.HAY_BLOCK)) {
            return false;
        }
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // Only the key's presence is checked; its boolean value is ignored.
        return data != null && data.copyTag().contains(ITEM_KEY);
    }

    /** True if this armor stand is one of our training dummies (matched by display name). */
    public static boolean isDummy(Entity entity) {
        if (!(entity instanceof ArmorStand)) {
            return false;
        }
        Component name = entity.getCustomName();
        return name != null && DUMMY_NAME.equals(name.getString());
    }

    /** Place a dummy in the world facing the player. Returns true on success, false if blocked. */
    public static boolean spawn(ServerLevel level, Player player, BlockHitResult hit) {
        BlockPos clicked = hit.getBlockPos();
        // The dummy goes in the block next to the clicked face, not in the clicked block.
        BlockPos targetPos = clicked.relative(hit.getDirection());
        BlockPos above = targetPos.above();
        // Both the feet block and the head block must be free to stand a dummy here.
        if (!level.getBlockState(targetPos).getCollisionShape(level, targetPos).isEmpty()
                || !level.getBlockState(above).getCollisionShape(level, above).isEmpty()) {
            return false;
        }

        // The stand turns back toward the player, snapped to 45° steps: a player yaw of 10 gives
        // floor((10 + 180 + 22.5) / 45) = floor(4.72) = 4, so 180°.
        ArmorStand stand = new ArmorStand(EntityType.ARMOR_STAND, level);
        stand.setPos(Vec3.atBottomCenterOf(targetPos));
        // Face the player; +22.5 rounds the yaw to the nearest 45° step.
        stand.setYRot(Mth.floor((player.getYRot() + 180.0F + 22.5F) / 45.0F) * 45.0F);

        // The plain hay block sits on the head as the dummy's cap.
        stand.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.HAY_BLOCK));
        stand.setCustomName(Component.literal(DUMMY_NAME));
        // The name stays set though hidden, because it is what marks the stand as a dummy.
        stand.setCustomNameVisible(false);

        // High health and full knockback resistance.
        AttributeInstance maxHealth = stand.getAttribute(Attributes.MAX_HEALTH);
        // Without this attribute the base stays unchanged and the setHealth below is capped at the
        // old max.
        if (maxHealth != null) {
            maxHealth.setBaseValue(MAX_HP);
        }
        // Must follow the max-health change, since setHealth clamps to the current max health.
        stand.setHealth(MAX_HP);
        AttributeInstance kb = stand.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
        if (kb != null) {
            // 1.0 is full resistance, so hits do not push the dummy.
            kb.setBaseValue(1.0);
        }

        level.addFreshEntity(stand);
        level.playSound(null, targetPos, SoundEvents.ARMOR_STAND_PLACE, SoundSource.BLOCKS, 0.75F, 0.8F);
        return true;
    }

    /** Pick the dummy up: discard it and (outside creative) return the item to the player. */
    public static void pickUp(ArmorStand stand, Player player) {
        // In creative the dummy is removed and no item is given.
        stand.discard();
        if (!player.isCreative()) {
            ItemStack item = createItem();
            // If the inventory cannot take the item, it drops at the player's position.
            if (!player.getInventory().add(item)) {
                player.level().addFreshEntity(new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), item));
            }
        }
    }

    /**
     * Handle a hit on the dummy. Returns true if the hit was consumed (so vanilla hurt logic is
     * skipped). Once its health runs out the dummy breaks and drops as an item.
     *
     * Tracks a per-player combo: a hit within {@link #COMBO_TIMEOUT_TICKS} of the last one
     * continues the combo; a longer gap starts a fresh one. While hits land within that window
     * total damage and hit count accumulate, and DPS is total damage over the combo duration.
     * The combo resets 3 seconds after the last hit. Shows the readout only in the attacking
     * player's action bar.
     */
    public static boolean onDamage(ServerLevel level, ArmorStand stand, DamageSource source, float amount) {
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return false; // let /kill and the void through so the dummy can still be removed
        }
        if (source.getEntity() == null) {
            return true; // ignore damage without an attacking entity
        }

        // The full incoming amount comes straight off stored health; returning true below stops
        // vanilla hurt logic from also applying it.
        float newHealth = stand.getHealth() - amount;
        // Reaching exactly 0 counts as destroyed.
        boolean destroyed = newHealth <= 0.0F;

        // Particles show for any attacking entity; only players get the readout.
        level.sendParticles(ParticleTypes.DAMAGE_INDICATOR, stand.getX(), stand.getY(0.75), stand.getZ(), 4, 0.2, 0.2, 0.2, 0.1);

        if (source.getEntity() instanceof ServerPlayer attacker) {
            long now = level.getGameTime();
            ComboState combo = COMBOS.computeIfAbsent(attacker.getUUID(), id -> new ComboState());
            // Outside the window (too long since the last hit, or a last hit later than now) start a fresh combo at this hit.
            if (combo.hits == 0 || now - combo.lastHitTick > COMBO_TIMEOUT_TICKS || now < combo.lastHitTick) {
                // hits == 0 also covers a state just created by computeIfAbsent.
                combo.hits = 0;
                combo.totalDamage = 0.0F;
                combo.firstHitTick = now;
            }
            combo.hits++;
            combo.totalDamage += amount;
            combo.lastHitTick = now;

            // DPS = total damage over the combo window; floor at 1s so a single hit isn't
            // divided by zero (it reads as plain per-hit damage) before a second hit lands.
            float seconds = Math.max((now - combo.firstHitTick) / 20.0F, 1.0F);
            // Three hits of 7 spread over 40 ticks give 21 / 2.0 s = 10.5; hits at ticks 0 and 10
            // give 0.5 s, floored to 1 s, so DPS equals total damage.
            float dps = combo.totalDamage / seconds;

            // Locale.ROOT keeps a '.' decimal separator whatever the server locale.
            String text = String.format(Locale.ROOT, "Hit: %.1f  |  Combo: %d  |  DPS: %.1f%s",
                    amount, combo.hits, dps, destroyed ? "  (destroyed)" : "");
            // true sends to the action bar rather than chat.
            attacker.sendSystemMessage(Component.literal(text).withStyle(ChatFormatting.RED), true);
        }

        // On the destroying hit an item always drops, creative or not, and the health is not
        // written back.
        if (destroyed) {
            // Break the dummy and drop it as an item.
            level.addFreshEntity(new ItemEntity(level, stand.getX(), stand.getY() + 0.5, stand.getZ(), createItem()));
            level.playSound(null, stand.blockPosition(), SoundEvents.ARMOR_STAND_BREAK, SoundSource.BLOCKS, 0.75F, 1.0F);
            // Discarded last, since the drop and the sound read the stand's position.
            stand.discard();
        } else {
            stand.setHealth(newHealth);
        }
        // Always true, so vanilla hurt logic never runs for damage that has an attacking entity.
        return true;
    }

}
