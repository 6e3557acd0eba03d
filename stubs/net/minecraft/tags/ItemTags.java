// Stand-in for Minecraft's ItemTags: the stand-in's swords and hoes.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class ItemTags {
    /**
     * Only diamond tools here; the game tags every sword and hoe.
     */
    public static final TagKey<Item> SWORDS = new TagKey<>("minecraft:swords", Set.of(Items.DIAMOND_SWORD));
    public static final TagKey<Item> HOES = new TagKey<>("minecraft:hoes", Set.of(Items.DIAMOND_HOE));
}
