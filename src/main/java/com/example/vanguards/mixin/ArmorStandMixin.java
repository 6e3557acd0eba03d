package com.example.vanguards.mixin;

import com.example.vanguards.DummyManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.decoration.ArmorStand;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hands hits on a training dummy to {@link DummyManager#onDamage} before the armor stand's own hurt
 * logic, which it skips where the dummy consumed the hit.
 */
@Mixin(ArmorStand.class)
public abstract class ArmorStandMixin {
    @Inject(method = "hurtServer", at = @At("HEAD"), cancellable = true)
    private void vanguards$hurtDummy(ServerLevel level, DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        ArmorStand stand = (ArmorStand) (Object) this;
        if (DummyManager.isDummy(stand) && DummyManager.onDamage(level, stand, source, amount)) {
            cir.setReturnValue(true);
        }
    }
}
