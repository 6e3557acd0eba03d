package com.example.vanguards;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Behavior of the custom enchantments:
 *
 *  - resilience: only its id is declared here.
 *  - parry:      blocking with a parry item in its first ticks reflects a frontal melee hit
 *                and slows the attacker; blocking longer disables the item.
 *  - vampiric:   heals the attacker for a share of the damage dealt.
 *  - blunt:      knockback + slowness.
 *  - famine:     on kill, feeds the killer depending on the victim's type.
 *  - reapering:  on a hoe right-click, dashes forward, lifting over obstacles and
 *                damaging entities along the path; kills heal and buff.
 *  - blood_pact: on a sword right-click -8 HP and 25s of Strength III.
 *  - determination: on a helmet, saves the wearer from a lethal hit with
 *                Regeneration II, Fire Resistance and Absorption IV -- once per
 *                player per cooldown, the cooldown getting shorter as the level rises.
 */
public final class CustomEnchantments {

    /**
     * These ids must equal the enchantments' registered names, because level() compares them as
     * strings.
     */
    public static final String RESILIENCE = "vanguards:resilience";
    public static final String PARRY = "vanguards:parry";
    public static final String VAMPIRIC = "vanguards:vampiric";
    public static final String BLUNT = "vanguards:blunt";
    public static final String FAMINE = "vanguards:famine";
    public static final String REAPERING = "vanguards:reapering";
    public static final String BLOOD_PACT = "vanguards:blood_pact";
    public static final String DETERMINATION = "vanguards:determination";

    // Parry.
    private static final int PARRY_WINDOW_TICKS = 7;
    private static final int PARRY_MAX_BLOCK_TICKS = 7;
    private static final int PARRY_DISABLE_TICKS = 100;
    private static final int PARRY_SUCCESS_COOLDOWN_TICKS = 20;
    private static final float PARRY_REFLECT = 0.75f;
    private static final int PARRY_SLOW_TICKS = 40;
    private static final int PARRY_SLOW_AMPLIFIER = 98;

    // Vampiric: fraction of damage dealt healed per level of the weapon's vampiric enchant.
    private static final float VAMPIRIC_HEAL_PER_LEVEL = 0.25f;

    // Knockback strength = BASE_KNOCKBACK * (2 * level + 1) -- level I = 1.2.
    // Applied only on unblocked hits.
    private static final float BASE_KNOCKBACK = 0.4f;
    private static final int BLUNT_SLOW_TICKS = 40;
    private static final int BLUNT_SLOW_AMPLIFIER = 1;

    // Dash: moves the player DASH_DISTANCE blocks along the look direction.
    private static final double DASH_DISTANCE = 4.0;
    private static final float DASH_DAMAGE_MULTIPLIER = 1.25f;
    // Dash cooldown before another dash, per player.
    private static final int DASH_COOLDOWN_TICKS = 40;
    // Cost of a dash: a base of 3 self-inflicted HP plus 1 more HP for every 3 blocks
    // the player has to be lifted to fit at the target. Computed as
    // 3 + floor(total_lift / LIFT_BLOCKS_PER_HP).
    private static final float DASH_BASE_HP_COST = 3f;
    private static final double LIFT_STEP = 0.25;
    // Maximum lift; beyond it the dash fails.
    private static final double MAX_LIFT = 16.0;
    // Blocks of lift per 1 HP of cost.
    private static final double LIFT_BLOCKS_PER_HP = 3.0;

    // Reapering.
    private static final int REAPERING_BUFF_TICKS = 100;
    private static final int STRENGTH_AMPLIFIER = 1;
    private static final int REGENERATION_AMPLIFIER = 0;
    // Kill heal: base + 1 HP on a dash kill.
    private static final float KILL_HEAL = 1.0f;
    private static final float DASH_KILL_BONUS_HEAL = 1.0f;
    // Player currently dashing -- kills during the dash get the bonus and the buff.
    private static UUID dashingPlayerId = null;
    // Per-player dash cooldown: next tick the player is allowed to dash.
    private static final Map<UUID, Long> DASH_READY_TICK = new ConcurrentHashMap<>();

    // Blood Pact (sword): -8 HP, Strength III for 25s, 35s cooldown.
    private static final int BLOOD_PACT_DURABILITY = 25;
    private static final float BLOOD_PACT_HP_COST = 8f;
    private static final int BLOOD_PACT_BUFF_TICKS = 500;   // 25s
    private static final int BLOOD_PACT_STRENGTH_AMPLIFIER = 2;  // Strength III
    private static final int BLOOD_PACT_COOLDOWN_TICKS = 700;    // 35s
    private static final Map<UUID, Long> BLOOD_PACT_READY_TICK = new ConcurrentHashMap<>();

    // Determination (helmet): a lethal hit grants Regeneration II, Fire Resistance
    // and Absorption IV instead -- once per cooldown period, per player (enchant
    // levels I/II/III = 10/5/1 minutes). Only triggers when holding no totem of undying.
    private static final int DETERMINATION_COOLDOWN_TICKS = 12000;
    // Each level steps the cooldown DOWN by this much, flooring at 1 minute.
    private static final int DETERMINATION_COOLDOWN_STEP_TICKS = 6000;
    private static final int DETERMINATION_DURABILITY = 50;
    private static final int DETERMINATION_REGEN_TICKS = 450;     // 22.5s on Regeneration II
    private static final int DETERMINATION_FIRE_TICKS = 400;      // 20s
    private static final int DETERMINATION_ABSORPTION_TICKS = 600; // 30s on Absorption IV
    private static final Map<UUID, Long> DETERMINATION_READY_TICK = new ConcurrentHashMap<>();

    // Cooldown persistence: a properties file in the world save (vanguards_cooldowns
    // .properties) with each player's remaining ticks. Load reconstructs the absolute
    // tick from the current gameTime; save writes "uuid=remaining". Debounced via a
    // dirty flag set whenever a cooldown changes.
    private static final Logger LOGGER = LoggerFactory.getLogger(VanguardsMod.MOD_ID);
    private static final int COOLDOWN_AUTOSAVE_TICKS = 20 * 60;  // once per minute if dirty
    private static int cooldownSaveCounter = 0;
    private static boolean cooldownsDirty = false;

    // Famine: hunger points per kill = victim max HP / FAMINE_HP_PER_FOOD, in full
    // for meat mobs and halved for rotten-flesh mobs; other mobs give nothing.
    private static final float FAMINE_HP_PER_FOOD = 5f;
    private static final float FAMINE_SATURATION = 0.3f;
    private static final Set<String> MEAT_MOBS = Set.of(
        "minecraft:cow", "minecraft:mooshroom", "minecraft:pig", "minecraft:sheep",
            "minecraft:chicken", "minecraft:rabbit", "minecraft:goat", "minecraft:hoglin",
            "minecraft:cod", "minecraft:salmon", "minecraft:tropical_fish", "minecraft:pufferfish",
            "minecraft:villager"
    );
    private static final Set<String> ROTTEN_MOBS = Set.of(
        "minecraft:zombie", "minecraft:husk", "minecraft:drowned",
            "minecraft:zombie_villager", "minecraft:zombified_piglin", "minecraft:zoglin",
            "minecraft:spider", "minecraft:cave_spider"
    );

    // Vampiric on a killing hit: allowDamage records the raw amount and the victim's
    // health before a vampiric hit, so afterDeath can heal for the damage actually dealt.
    private static boolean parryInProgress = false;
    private static UUID lastAttackerId = null;
    private static UUID lastVictimId = null;
    private static float lastRawDamage = 0f;
    private static float lastVictimHealth = 0f;

    private CustomEnchantments() {}

    public static void register() {
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(CustomEnchantments::allowDamage);
        ServerLivingEntityEvents.AFTER_DAMAGE.register(CustomEnchantments::afterDamage);
        ServerLivingEntityEvents.AFTER_DEATH.register(CustomEnchantments::afterDeath);
        ServerLivingEntityEvents.ALLOW_DEATH.register(CustomEnchantments::allowDeath);
        ServerLifecycleEvents.SERVER_STARTED.register(CustomEnchantments::loadCooldowns);
        ServerLifecycleEvents.SERVER_STOPPING.register(CustomEnchantments::saveCooldowns);

        // Hoe (reapering): dash. SWORD (blood_pact): -HP, Strength III.
        UseItemCallback.EVENT.register((player, world, hand) -> onUse(player, world, hand));
        // This is also registered for block clicks, so aiming at a block triggers the same
        // abilities. Any result other than PASS stops further handling of the click.
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> onUse(player, world, hand));

        ServerTickEvents.END_SERVER_TICK.register(CustomEnchantments::tick);
    }

    /** Level of a custom enchantment on the stack, or 0 if absent. */
    public static int level(ItemStack stack, String enchantmentId) {
        // Matches on the registered name string, such as "vanguards:parry". A stack without the
        // enchantments component gives 0.
        ItemEnchantments enchantments = stack.get(DataComponents.ENCHANTMENTS);
        if (enchantments == null) return 0;
        for (Holder<Enchantment> holder : enchantments.keySet()) {
            if (enchantmentId.equals(holder.getRegisteredName())) return enchantments.getLevel(holder);
        }
        return 0;
    }

    /** Parry: hit taken in the first ticks of blocking with a parry item. */
    private static boolean allowDamage(LivingEntity victim, DamageSource source, float amount) {
        // Damage from the parry reflection reaches ALLOW_DAMAGE inside the hurtServer: without this
        // it would overwrite the lastVictim/lastAttacker of the original hit.
        if (parryInProgress) return true;

        // Store the raw amount before it's reduced by armor.
        if (source.getEntity() instanceof ServerPlayer attacker && source.getDirectEntity() == attacker) {
            // This is recorded before the blocking checks so it applies to every victim, not only
            // to blocking players. Only a player's own direct hit counts.
            if (level(attacker.getMainHandItem(), VAMPIRIC) > 0) {
                lastAttackerId = attacker.getUUID();
                lastVictimId = victim.getUUID();
                lastRawDamage = amount;
                lastVictimHealth = victim.getHealth(); // health BEFORE the hit
            }
        }

        if (!(victim instanceof ServerPlayer player) || !player.isUsingItem()) return true;

        ItemStack using = player.getUseItem();
        if (!using.has(DataComponents.BLOCKS_ATTACKS)) return true;
        if (level(using, PARRY) <= 0) return true;

        // Used already past the window: no parry.
        if (player.getTicksUsingItem() > PARRY_WINDOW_TICKS) return true;

        Entity direct = source.getDirectEntity();
        // Only a living entity hitting with its own body is parried. Projectiles, and damage whose
        // direct entity differs from its source, pass through.
        if (!(direct instanceof LivingEntity attacker) || direct != source.getEntity()) return true;

        // Only hits from an attacker in front of the player.
        double dx = attacker.getX() - player.getX();
        double dz = attacker.getZ() - player.getZ();
        Vec3 look = player.getViewVector(1.0f);
        // This is the horizontal dot product of the look vector and the offset to the attacker. It
        // is positive only when the attacker is less than 90 degrees off the facing, so an
        // attacker exactly to the side or behind is not parried.
        if (look.x * dx + look.z * dz <= 0) return true;

        if (!(player.level() instanceof ServerLevel world)) return true;
        // Consume the hit (return false) and reflect part of it to the attacker as a
        // player attack, with parryInProgress as the recursion guard.
        parryInProgress = true;
        try {
            // Reflects 75% of the raw, pre-armor amount, so an 8-damage hit sends 6 back. The
            // reflected hit reaches ALLOW_DAMAGE again with the player as attacker, and the flag
            // set above makes that nested call return at once.
            attacker.hurtServer(world, player.damageSources().playerAttack(player), amount * PARRY_REFLECT);
        } finally {
            // This is reset in finally so that an exception from hurtServer cannot leave every
            // later hit skipping the Vampiric bookkeeping and the parry checks.
            parryInProgress = false;
        }
        // Slow the attacker, except creepers.
        if (attacker.getType() != EntityType.CREEPER) {
            // Amplifier 98 is Slowness 99.
            attacker.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, PARRY_SLOW_TICKS, PARRY_SLOW_AMPLIFIER));
        }
        world.playSound(null, player.blockPosition(), SoundEvents.SHIELD_BLOCK.value(),
            SoundSource.PLAYERS, 1.0f, 1.5f);
        world.sendParticles(ParticleTypes.CRIT,
            attacker.getX(), attacker.getY(0.5), attacker.getZ(), 12, 0.3, 0.3, 0.3, 0.2);
        player.sendSystemMessage(Component.literal("Parry!").withStyle(ChatFormatting.GOLD), true);

        // Short cooldown on the blocking item after a successful parry.
        player.getCooldowns().addCooldown(using, PARRY_SUCCESS_COOLDOWN_TICKS);
        // Ending the use here also keeps tick from disabling the item for the block that just
        // parried.
        player.stopUsingItem();
        return false;
    }

    /**
     * Autosaves dirty cooldowns and ends a parry item's block once it has been held for
     * PARRY_MAX_BLOCK_TICKS, putting it on PARRY_DISABLE_TICKS of cooldown.
     */
    private static void tick(MinecraftServer server) {
        // Debounced autosave: if there are pending cooldowns to save, save every minute.
        if (++cooldownSaveCounter >= COOLDOWN_AUTOSAVE_TICKS) {
            cooldownSaveCounter = 0;
            // Only Determination changes set the dirty flag, so dash and Blood Pact changes never
            // cause a write. A change is written within a minute.
            if (cooldownsDirty) saveCooldowns(server);
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (!player.isUsingItem()) continue;
            ItemStack using = player.getUseItem();

            // Parry: blocking for PARRY_MAX_BLOCK_TICKS or more -> disable + cooldown.
            if (player.getTicksUsingItem() >= PARRY_MAX_BLOCK_TICKS
                && using.has(DataComponents.BLOCKS_ATTACKS)
                && level(using, PARRY) > 0) {
                // The block is ended here once it reaches PARRY_MAX_BLOCK_TICKS, so a
                // PARRY_WINDOW_TICKS above that value would not lengthen the parry window.
                player.stopUsingItem();
                player.getCooldowns().addCooldown(using, PARRY_DISABLE_TICKS);
                continue;
            }

        }
    }

    /** Vampiric heal and Blunt knockback on a direct, unblocked hit by a player. */
    private static void afterDamage(LivingEntity victim, DamageSource source, float baseDamageTaken,
                                    float damageTaken, boolean blocked) {
        // Clearing here means the values stored by allowDamage only reach afterDeath for a hit
        // that is handled there instead of here. A hit that only wounds is healed below from
        // damageTaken.
        lastAttackerId = null;
        lastVictimId = null;
        if (blocked || damageTaken <= 0) return;
        if (!(source.getEntity() instanceof ServerPlayer attacker)) return;
        // Only direct hits by the player count, so a projectile the player shot does not trigger
        // these.
        if (source.getDirectEntity() != attacker) return;

        ItemStack weapon = attacker.getMainHandItem();

        int vampiric = level(weapon, VAMPIRIC);
        if (vampiric > 0) {
            // The heal scales with damage after armor, so 8 damage at level II heals 8 * 0.25 * 2
            // = 4.
            attacker.heal(damageTaken * VAMPIRIC_HEAL_PER_LEVEL * vampiric);
        }

        int blunt = level(weapon, BLUNT);
        if (blunt > 0) {
            float yaw = attacker.getYRot() * (float) (Math.PI / 180.0);
            // Pushes the victim along the attacker's horizontal facing. Level II gives a strength
            // of 0.4 * 5 = 2.0.
            victim.knockback(BASE_KNOCKBACK * (2 * blunt + 1),
                Mth.sin(yaw), -Mth.cos(yaw));
            victim.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, BLUNT_SLOW_TICKS, BLUNT_SLOW_AMPLIFIER));
        }
    }

    /** On death: Determination reset, Famine, Reapering and the Vampiric heal for a killing hit. */
    private static void afterDeath(LivingEntity victim, DamageSource source) {
        // Determination: a player's death clears their cooldown.
        if (victim instanceof ServerPlayer deadPlayer) {
            DETERMINATION_READY_TICK.remove(deadPlayer.getUUID());
            cooldownsDirty = true;
        }

        famine(victim, source);
        reaperingKill(source);

        // Vampiric: if the stored hit is the one that killed this victim,
        // heal for the damage up to the victim's remaining health.
        if (lastAttackerId == null || lastVictimId == null) return;
        boolean sameHit = lastVictimId.equals(victim.getUUID())
            && source.getEntity() instanceof ServerPlayer attacker
            && lastAttackerId.equals(attacker.getUUID())
            && source.getDirectEntity() == attacker;
        if (sameHit) {
            ServerPlayer killer = (ServerPlayer) source.getEntity();
            int level = level(killer.getMainHandItem(), VAMPIRIC);
            if (level > 0) {
                float dealt = Math.min(lastRawDamage, lastVictimHealth); // overkill doesn't count
                killer.heal(dealt * VAMPIRIC_HEAL_PER_LEVEL * level);
            }
        }
        lastAttackerId = null;
        lastVictimId = null;
    }

    private static void famine(LivingEntity victim, DamageSource source) {
        if (!(source.getEntity() instanceof ServerPlayer killer)) return;
        if (source.getDirectEntity() != killer) return;
        if (level(killer.getMainHandItem(), FAMINE) <= 0) return;

        // The victim's type key is in "namespace:path" form, matching the entries in MEAT_MOBS and
        // ROTTEN_MOBS.
        String id = BuiltInRegistries.ENTITY_TYPE.getKey(victim.getType()).toString();
        float fraction;
        if (MEAT_MOBS.contains(id)) fraction = 1.0f;
        else if (ROTTEN_MOBS.contains(id)) fraction = 0.5f;
        else return; // not food for this enchantment

        // Victim max HP / 5, times the fraction (rounded to a whole number, min 1).
        int points = Math.max(1, Math.round((victim.getMaxHealth() / FAMINE_HP_PER_FOOD) * fraction));
        // A victim with 20 max HP gives 4 food points in MEAT_MOBS or 2 in ROTTEN_MOBS. One with 4
        // max HP gives 0.8, which rounds to 1.
        killer.getFoodData().eat(points, FAMINE_SATURATION);
    }

    /** On a kill: base heal + bonus during a dash, plus Strength and Regeneration. Applies to dash kills even without the enchantment on the held item. */
    private static void reaperingKill(DamageSource source) {
        if (!(source.getEntity() instanceof ServerPlayer killer)) return;
        if (source.getDirectEntity() != killer) return;

        boolean viaDash = killer.getUUID().equals(dashingPlayerId);
        // Neither a dash nor the enchantment on the held item: nothing to do.
        if (!viaDash && level(killer.getMainHandItem(), REAPERING) <= 0) return;

        killer.heal(KILL_HEAL + (viaDash ? DASH_KILL_BONUS_HEAL : 0f));
        killer.addEffect(new MobEffectInstance(MobEffects.STRENGTH, REAPERING_BUFF_TICKS, STRENGTH_AMPLIFIER));
        killer.addEffect(new MobEffectInstance(MobEffects.REGENERATION, REAPERING_BUFF_TICKS, REGENERATION_AMPLIFIER));
    }

    /**
     * Hoe: dash. Sword: Blood Pact (-HP, Strength III). Filtered by item tags.
     */
    private static InteractionResult onUse(Player player, Level world, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Hoes are checked first, so an item in both tags with both enchantments only dashes.
        if (stack.is(ItemTags.HOES) && level(stack, REAPERING) > 0) {
            return reaperingUse(player, world, hand, stack);
        }
        if (stack.is(ItemTags.SWORDS) && level(stack, BLOOD_PACT) > 0) {
            return bloodPactUse(player, world, hand, stack);
        }
        // PASS leaves the click to the item's normal behavior.
        return InteractionResult.PASS;
    }

    /** Sword: Blood Pact (-8 HP, Strength III). Per-player cooldown. */
    private static InteractionResult bloodPactUse(Player player, Level world, InteractionHand hand, ItemStack stack) {
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.PASS;
        if (!(world instanceof ServerLevel level)) return InteractionResult.PASS;

        long now = level.getGameTime();
        long readyAt = BLOOD_PACT_READY_TICK.getOrDefault(serverPlayer.getUUID(), 0L);
        if (now < readyAt) {
            // Remaining ticks are rounded up to whole seconds, so 699 ticks shows 35s and 1 tick
            // shows 1s.
            int secondsLeft = (int) Math.ceil((readyAt - now) / 20.0);
            serverPlayer.sendSystemMessage(Component.literal("Blood Pact cooldown: " + secondsLeft + "s")
                .withStyle(ChatFormatting.GRAY), true);
            return InteractionResult.FAIL;
        }
        // Health must be strictly above 8, so 9 drops to 1 and the cost alone never kills.
        if (serverPlayer.getHealth() <= BLOOD_PACT_HP_COST) {
            serverPlayer.sendSystemMessage(Component.literal("Not enough health for Blood Pact")
                .withStyle(ChatFormatting.RED), true);
            return InteractionResult.FAIL;
        }

        // The cooldown is stored before the health and effect changes. It is not written to disk
        // and is cleared when a server starts.
        BLOOD_PACT_READY_TICK.put(serverPlayer.getUUID(), now + BLOOD_PACT_COOLDOWN_TICKS);

        serverPlayer.setHealth(serverPlayer.getHealth() - BLOOD_PACT_HP_COST);
        serverPlayer.addEffect(new MobEffectInstance(MobEffects.STRENGTH,
            BLOOD_PACT_BUFF_TICKS, BLOOD_PACT_STRENGTH_AMPLIFIER));

        level.sendParticles(ParticleTypes.CRIT,
            serverPlayer.getX(), serverPlayer.getY(1.0), serverPlayer.getZ(),
            20, 0.4, 0.6, 0.4, 0.3);
        serverPlayer.sendSystemMessage(Component.literal(
                "Blood Pact: -" + formatHp(BLOOD_PACT_HP_COST) + " HP, Strength III")
            .withStyle(ChatFormatting.DARK_RED), true);

        EquipmentSlot slot = (hand == InteractionHand.MAIN_HAND)
            ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
        // Costs 25 durability from the sword used, in whichever hand it is held.
        stack.hurtAndBreak(BLOOD_PACT_DURABILITY, serverPlayer, slot);
        return InteractionResult.SUCCESS;
    }

    /** Hoe: reapering dash. */
    private static InteractionResult reaperingUse(Player player, Level world, InteractionHand hand, ItemStack stack) {

        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.PASS;
        if (!(world instanceof ServerLevel level)) return InteractionResult.PASS;

        long now = level.getGameTime();
        if (now < DASH_READY_TICK.getOrDefault(serverPlayer.getUUID(), 0L)) {
            return InteractionResult.FAIL;
        }
        // A failed dash, too high to climb or too little health, returns before any cooldown is
        // set, so it can be retried at once.
        if (!dash(serverPlayer, level)) return InteractionResult.FAIL;

        DASH_READY_TICK.put(serverPlayer.getUUID(), now + DASH_COOLDOWN_TICKS);
        serverPlayer.getCooldowns().addCooldown(stack, DASH_COOLDOWN_TICKS);

        return InteractionResult.SUCCESS;
    }

    /** Teleports the player toward what they're facing, lifted as far as needed for the bounding box to fit at the target. */
    private static boolean dash(ServerPlayer player, ServerLevel level) {
        Vec3 direction = player.getViewVector(1.0f).normalize();
        Vec3 horizontal = direction.scale(DASH_DISTANCE);

        // Raise the target in LIFT_STEP increments until the player's bounding box fits there.
        double lift = 0.0;
        // The offset keeps the look's vertical part, so looking up or down moves the target that
        // way. It tries lifts of 0, 0.25, and so on up to 16 blocks (65 checks), then gives up.
        while (!level.noCollision(player, player.getBoundingBox().move(horizontal.x, horizontal.y + lift, horizontal.z))) {
            lift += LIFT_STEP;
            if (lift > MAX_LIFT) return false; // too much to climb, no dash.
        }

        // Cost: 3 HP base + 1 HP for each 3 blocks of lift.
        // floor(0/3) = +0; floor(3/3) = +1; floor(12/3) = +4; floor(15.99/3) = +5.
        float cost = DASH_BASE_HP_COST + (float) Math.floor(lift / LIFT_BLOCKS_PER_HP);
        // Health must be strictly above the cost. For example, a lift of 4.5 blocks costs 3 +
        // floor(1.5) = 4 HP, and the largest lift of 16 costs 8 HP.
        if (player.getHealth() <= cost) {
            player.sendSystemMessage(Component.literal("Not enough health to dash")
                .withStyle(ChatFormatting.RED), true);
            return false;
        }

        // This is the final offset including lift. The hit box below is the player's box stretched
        // along it and widened by 0.3 on every side.
        Vec3 motion = new Vec3(horizontal.x, horizontal.y + lift, horizontal.z);
        // Entities in the box swept from start to target are hit.
        AABB area = player.getBoundingBox().expandTowards(motion).inflate(0.3);
        float damage = (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE) * DASH_DAMAGE_MULTIPLIER;

        // Marks the player so kills from these hits get the dash bonus in reaperingKill.
        dashingPlayerId = player.getUUID();
        // dashingPlayerId must be set before the hurtServer calls, because a kill inside them
        // reaches reaperingKill while the loop is still running. The finally clears it so that
        // later kills never get the dash bonus.
        try {
            for (Entity target : level.getEntities(player, area,
                e -> e instanceof LivingEntity && e.isAlive() && !e.isSpectator())) {
                // Targets are hit while the player is still at the start position, before the
                // teleport below. Damage is the attack-damage attribute times 1.25, so 8 becomes
                // 10.
                target.hurtServer(level, player.damageSources().playerAttack(player), damage);
            }
        } finally {
            dashingPlayerId = null;
        }

        level.sendParticles(ParticleTypes.SWEEP_ATTACK,
            player.getX() + motion.x / 2, player.getY(0.5) + motion.y / 2, player.getZ() + motion.z / 2,
            1, 0.0, 0.0, 0.0, 0.0);

        // Teleporting through the connection moves the client to the new position as well.
        player.connection.teleport(player.getX() + motion.x, player.getY() + motion.y, player.getZ() + motion.z,
            player.getYRot(), player.getXRot());

        player.setHealth(player.getHealth() - cost);
        player.sendSystemMessage(Component.literal("Dash: -" + formatHp(cost) + " HP")
            .withStyle(ChatFormatting.RED), true);
        return true;
    }

    private static String formatHp(float hp) {

        // Whole values print without a decimal, so 8.0 becomes "8" and 3.5 stays "3.5".
        return hp == Math.floor(hp) ? String.valueOf((int) hp) : String.valueOf(hp);
    }

    /**
     * Determination: saves a player wearing it on the helmet from a lethal hit, unless the
     * damage bypasses invulnerability, a totem of undying is held or the cooldown is running.
     */
    private static boolean allowDeath(LivingEntity victim, DamageSource source, float amount) {
        // Returning true lets the death go ahead unchanged.
        if (!(victim instanceof ServerPlayer player) || !(player.level() instanceof ServerLevel level)) return true;
        // Damage that bypasses invulnerability: don't try to save from it.
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return true;
        // Regular totem present: let the vanilla totem handle it.
        if (player.getMainHandItem().is(Items.TOTEM_OF_UNDYING)
            || player.getOffhandItem().is(Items.TOTEM_OF_UNDYING)) return true;
        ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
        int enchantLevel = level(helmet, DETERMINATION);
        if (enchantLevel <= 0) return true;
        long now = level.getGameTime();
        // A player with no entry defaults to tick 0, so they are ready.
        if (now < DETERMINATION_READY_TICK.getOrDefault(player.getUUID(), 0L)) return true;

        // Level steps the cooldown down each level, floored at 1 minute.
        int cooldown = Math.max(1200, DETERMINATION_COOLDOWN_TICKS - (enchantLevel - 1) * DETERMINATION_COOLDOWN_STEP_TICKS);
        // The cooldown per level is 12000 ticks (10 min) for I, 6000 (5 min) for II, and 1200 (1
        // min) for III and above, where the step would reach 0 or less.
        DETERMINATION_READY_TICK.put(player.getUUID(), now + cooldown);
        // Marks the change for the autosave in tick.
        cooldownsDirty = true;
        player.setHealth(1.0f);
        // All effects are cleared first, so any earlier buffs and debuffs are lost before the
        // three below are added. Returning false at the end cancels the death.
        player.removeAllEffects();
        // Amplifier 1 is Regeneration II, and 3 below is Absorption IV.
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, DETERMINATION_REGEN_TICKS, 1));
        player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, DETERMINATION_FIRE_TICKS, 0));
        player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, DETERMINATION_ABSORPTION_TICKS, 3));
        level.broadcastEntityEvent(player, (byte) 35);
        // This is integer division, and it is exact because every possible cooldown is a multiple
        // of 1200 ticks.
        long cooldownMin = cooldown / 1200;
        player.sendSystemMessage(Component.literal("Determination! Cooldown: " + cooldownMin + " min").withStyle(ChatFormatting.GOLD), true);
        helmet.hurtAndBreak(DETERMINATION_DURABILITY, player, EquipmentSlot.HEAD);
        return false;
    }

    private static Path cooldownFile(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT).resolve("vanguards_cooldowns.properties");
    }

    /** Restores the saved determination cooldowns (remaining ticks -> absolute tick against this server's gameTime). */
    private static void loadCooldowns(MinecraftServer server) {
        // This runs on every server start, so state left by an earlier world in the same process
        // is discarded.
        DETERMINATION_READY_TICK.clear();
        // Dash and Blood Pact cooldowns aren't saved: none carries over to another world.
        DASH_READY_TICK.clear();
        BLOOD_PACT_READY_TICK.clear();
        cooldownsDirty = false;
        Path file = cooldownFile(server);
        if (!Files.exists(file)) return;
        Properties props = new Properties();
        try (Reader reader = Files.newBufferedReader(file)) {
            props.load(reader);
        } catch (IOException | RuntimeException e) {
            // An unreadable file is logged and skipped, which leaves every cooldown empty.
            LOGGER.error("Could not read {}", file, e);
            return;
        }
        // Remaining ticks become an absolute tick against the overworld's time, so 3000 remaining
        // at time 50000 becomes 53000.
        long now = server.overworld().getGameTime();
        // Each key is a player UUID and each value the remaining ticks. A bad UUID or number
        // throws IllegalArgumentException, of which NumberFormatException is a subclass, and only
        // that entry is dropped.
        for (String key : props.stringPropertyNames()) {
            try {
                long remaining = Long.parseLong(props.getProperty(key));
                if (remaining > 0) DETERMINATION_READY_TICK.put(UUID.fromString(key), now + remaining);
            } catch (IllegalArgumentException ignored) {
                // Entry with a bad format: discarded.
            }
        }
    }

    /** Saves the pending cooldowns (remaining ticks) for the next load. Clears dirty. */
    private static void saveCooldowns(MinecraftServer server) {
        // The flag is cleared before writing, so a change made during the save marks the cooldowns
        // dirty again.
        cooldownsDirty = false;
        long now = server.overworld().getGameTime();
        Properties props = new Properties();
        DETERMINATION_READY_TICK.forEach((uuid, readyTick) -> {
            // Only cooldowns still running are written. The file is rewritten whole, so expired
            // entries drop out of it.
            if (readyTick > now) props.setProperty(uuid.toString(), Long.toString(readyTick - now));
        });
        Path file = cooldownFile(server);
        try (Writer writer = Files.newBufferedWriter(file)) {
            props.store(writer, "Vanguards: Determination cooldowns (remaining ticks per player)");
        } catch (IOException e) {
            LOGGER.error("Could not write {}", file, e);
        }
    }
}
