// Stand-in for Minecraft's MobEffects: the effects the mod gives.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/**
 * Each holder carries only the game's registered name; the effect behind it does nothing here,
 * unlike the game's effects, which change the entity they are on.
 */
public final class MobEffects {
    public static final Holder<MobEffect> SLOWNESS = new Holder<>("minecraft:slowness", new MobEffect());
    public static final Holder<MobEffect> STRENGTH = new Holder<>("minecraft:strength", new MobEffect());
    public static final Holder<MobEffect> REGENERATION = new Holder<>("minecraft:regeneration", new MobEffect());
    public static final Holder<MobEffect> FIRE_RESISTANCE = new Holder<>("minecraft:fire_resistance", new MobEffect());
    public static final Holder<MobEffect> ABSORPTION = new Holder<>("minecraft:absorption", new MobEffect());
}
