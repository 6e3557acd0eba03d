// Stand-in for Minecraft's DamageTypeTags: the damage that bypasses invulnerability.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    /**
     * Only out-of-world damage here; the game's tag also holds generic kill.
     */
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY =
            new TagKey<>("minecraft:bypasses_invulnerability", Set.of(new DamageType("outOfWorld")));
}
