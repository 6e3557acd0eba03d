// Stand-in for Minecraft's Level: what the mod asks of any level; ServerLevel holds the rest.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public abstract class Level implements BlockGetter {
    /** The stand-in has only server levels. */
    public boolean isClientSide() {
        return false;
    }

    public abstract boolean addFreshEntity(Entity entity);
}
