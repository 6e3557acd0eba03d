// Stand-in for Minecraft's Attributes: those every living entity has here.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = new Holder<>("minecraft:max_health", new Attribute());
    public static final Holder<Attribute> ATTACK_DAMAGE = new Holder<>("minecraft:attack_damage", new Attribute());
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = new Holder<>("minecraft:knockback_resistance", new Attribute());
}
