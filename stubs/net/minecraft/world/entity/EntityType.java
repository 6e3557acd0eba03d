// Stand-in for Minecraft's EntityType: an id, a size, a base max health and a way to make one.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.world.level.Level;

public record EntityType<T extends Entity>(String id, BiFunction<EntityType<T>, Level, T> factory,
                                           float width, float height, float maxHealth) {
    public T create(Level level) {
        return factory.apply(this, level);
    }
}
