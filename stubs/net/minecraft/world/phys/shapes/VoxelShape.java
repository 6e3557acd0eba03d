// Stand-in for Minecraft's VoxelShape: only whether there is any shape.
package net.minecraft.world.phys.shapes;

public record VoxelShape(boolean isEmpty) {
}
