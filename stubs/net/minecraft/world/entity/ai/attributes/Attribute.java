// Stand-in for Minecraft's Attribute: known by its holder's id.
package net.minecraft.world.entity.ai.attributes;

public final class Attribute {
}
