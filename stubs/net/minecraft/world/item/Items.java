// Stand-in for Minecraft's Items: those the mod, its tests and its example use.
package net.minecraft.world.item;

public final class Items {
    public static final Item AIR = new Item("minecraft:air", 0);
    public static final Item STICK = new Item("minecraft:stick", 0);
    public static final Item HAY_BLOCK = new Item("minecraft:hay_block", 0);
    public static final Item TOTEM_OF_UNDYING = new Item("minecraft:totem_of_undying", 0);
    public static final Item DIAMOND_SWORD = new Item("minecraft:diamond_sword", 1561);
    public static final Item DIAMOND_HOE = new Item("minecraft:diamond_hoe", 1561);
    public static final Item DIAMOND_HELMET = new Item("minecraft:diamond_helmet", 363);
}
