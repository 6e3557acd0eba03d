// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public final class SoundEvents {
    public static final Holder<SoundEvent> SHIELD_BLOCK = new Holder<>("minecraft:item.shield.block", new SoundEvent());
    public static final SoundEvent ARMOR_STAND_PLACE = new SoundEvent();
    public static final SoundEvent ARMOR_STAND_BREAK = new SoundEvent();
}
