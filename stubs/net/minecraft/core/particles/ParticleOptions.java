// Stand-in for Minecraft's ParticleOptions: a particle the server may send; the stand-in sends none.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
