// Stand-in for Minecraft's Blocks: a solid block for tests and runs.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public final class Blocks {
    public static final Block STONE = new Block(new BlockState(true));
}
