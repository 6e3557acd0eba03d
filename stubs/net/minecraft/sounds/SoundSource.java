// Stand-in for Minecraft's SoundSource: the volume channels the mod plays on.
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS, BLOCKS
}
