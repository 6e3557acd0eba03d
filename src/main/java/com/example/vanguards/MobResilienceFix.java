package com.example.vanguards;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/**
 * Fills up the health of non-player mobs wearing {@code vanguards:resilience} armour.
 *
 * When such a mob loads it is queued. Each server tick the queue is checked: once the mob's max
 * health has reached its base max health plus the Resilience bonus
 * ({@link #HP_PER_RESILIENCE_LEVEL} times the summed levels on its armour), its current health is
 * set to that max and it leaves the queue. Mobs that were removed, or that waited longer than
 * {@link #MAX_WAIT_TICKS}, are dropped from the queue.
 */
public final class MobResilienceFix {
    /**
     * Only armour slots count; Resilience on held items adds nothing.
     */
    private static final EquipmentSlot[] ARMOR =
            {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    /** Bonus health points per Resilience level on a mob's armour. */
    private static final float HP_PER_RESILIENCE_LEVEL = 2.0F;
    /** Give up waiting for a mob's max health after this many ticks (~10 min). */
    private static final int MAX_WAIT_TICKS = 12_000;

    /**
     * age counts ticks spent queued.
     */
    private static final class Pending {
        final LivingEntity entity;
        int age;

        Pending(LivingEntity entity) {
            this.entity = entity;
        }
    }

    /**
     * Filled from the load event, drained on server ticks; its iterator supports removal while
     * looping.
     */
    private static final Queue<Pending> PENDING = new ConcurrentLinkedQueue<>();

    private MobResilienceFix() {
    }

    public static void register() {
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // Queued only when the bonus is above 0 at load time; later armour changes do not
            // queue the mob.
            if (entity instanceof LivingEntity le && !(entity instanceof Player) && bonusHp(le) > 0) {
                PENDING.add(new Pending(le));
            }
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (PENDING.isEmpty()) {
                return;
            }
            Iterator<Pending> it = PENDING.iterator();
            while (it.hasNext()) {
                Pending p = it.next();
                LivingEntity le = p.entity;
                // Short-circuit: a removed mob is dropped without counting up its age.
                if (le.isRemoved() || ++p.age > MAX_WAIT_TICKS) {
                    it.remove();
                    continue;
                }
                // Recomputed each tick, so an armour change while waiting changes the target.
                float expected = (float) le.getAttributeBaseValue(Attributes.MAX_HEALTH) + bonusHp(le);
                // The 0.01 margin absorbs float rounding between the attribute total and this sum.
                if (le.getMaxHealth() >= expected - 0.01F) {
                    le.setHealth(le.getMaxHealth()); // max health now includes the bonus
                    it.remove();
                }
            }
        });
    }

    private static float bonusHp(LivingEntity le) {
        int level = 0;
        for (EquipmentSlot slot : ARMOR) {
            level += CustomEnchantments.level(le.getItemBySlot(slot), CustomEnchantments.RESILIENCE);
        }
        return level * HP_PER_RESILIENCE_LEVEL;
    }
}
