// Stand-in for Minecraft's ParticleTypes: the particles the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions CRIT = new ParticleOptions() { };
    public static final ParticleOptions SWEEP_ATTACK = new ParticleOptions() { };
    public static final ParticleOptions DAMAGE_INDICATOR = new ParticleOptions() { };
}
