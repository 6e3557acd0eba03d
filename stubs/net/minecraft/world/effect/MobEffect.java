// Stand-in for Minecraft's MobEffect: an effect has no behaviour here.
package net.minecraft.world.effect;

public final class MobEffect {
}
