// Stand-in for Minecraft's EntityHitResult: where a right-click hit an entity; the stand-in hands none.
package net.minecraft.world.phys;

public class EntityHitResult {
}
