// Stand-in for Minecraft's Item: an id and the damage at which a stack of it breaks (0: never).
package net.minecraft.world.item;

public record Item(String id, int maxDamage) {
}
