// Stand-in for Minecraft's InteractionResult: the answers to a right-click that the mod gives.
package net.minecraft.world;

public enum InteractionResult {
    PASS, SUCCESS, FAIL
}
