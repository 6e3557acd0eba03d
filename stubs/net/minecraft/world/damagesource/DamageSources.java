// Stand-in for Minecraft's DamageSources: the damage sources that the mod, its tests and its example deal.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource playerAttack(Player player) {
        return new DamageSource(new DamageType("player"), player, player);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(new DamageType("mob"), mob, mob);
    }

    public DamageSource generic() {
        return new DamageSource(new DamageType("generic"), null, null);
    }

    public DamageSource fellOutOfWorld() {
        return new DamageSource(new DamageType("outOfWorld"), null, null);
    }
}
