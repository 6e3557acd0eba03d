// Stand-in for Minecraft's EntityType: an id, a size, a base max health and a way to make one,
// and the types the mod, its tests and its example use.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public record EntityType<T extends Entity>(String id, BiFunction<EntityType<T>, Level, T> factory,
                                           float width, float height, float maxHealth) {
    public static final EntityType<Player> PLAYER = new EntityType<>("minecraft:player", null, 0.6F, 1.8F, 20.0F);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("minecraft:item", null, 0.25F, 0.25F, 0.0F);
    public static final EntityType<ArmorStand> ARMOR_STAND = new EntityType<>("minecraft:armor_stand", ArmorStand::new, 0.5F, 1.975F, 20.0F);
    public static final EntityType<Mob> COW = new EntityType<>("minecraft:cow", Mob::new, 0.9F, 1.4F, 10.0F);
    public static final EntityType<Mob> ZOMBIE = new EntityType<>("minecraft:zombie", Mob::new, 0.6F, 1.95F, 20.0F);
    public static final EntityType<Mob> CREEPER = new EntityType<>("minecraft:creeper", Mob::new, 0.6F, 1.7F, 20.0F);

    /**
     * With no factory, as for PLAYER and ITEM, this throws; the game makes item entities.
     */
    public T create(Level level) {
        return factory.apply(this, level);
    }
}
