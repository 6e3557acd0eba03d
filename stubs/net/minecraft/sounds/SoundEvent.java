// Stand-in for Minecraft's SoundEvent: a sound the server may play; the stand-in plays none.
package net.minecraft.sounds;

public final class SoundEvent {
}
