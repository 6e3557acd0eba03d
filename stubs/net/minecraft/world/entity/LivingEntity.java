// Stand-in for Minecraft's LivingEntity: health, attributes, effects, equipment, item use, and Fabric's damage events.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private InteractionHand usedHand;
    private int ticksUsingItem;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes.put(Attributes.MAX_HEALTH, new AttributeInstance(type.maxHealth()));
        attributes.put(Attributes.ATTACK_DAMAGE, new AttributeInstance(1.0));
        attributes.put(Attributes.KNOCKBACK_RESISTANCE, new AttributeInstance(0.0));
        health = type.maxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeBaseValue(Holder<Attribute> attribute) {
        return getAttribute(attribute).getBaseValue();
    }

    /** The base value plus what the enchantments on the worn armour add through their attribute effects. */
    public double getAttributeValue(Holder<Attribute> attribute) {
        // Only enchantments on armour add here, straight onto the base, unlike Minecraft, which
        // applies the attribute modifiers of equipment and effects with their operations.
        double value = getAttributeBaseValue(attribute);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemEnchantments enchantments = getItemBySlot(slot).get(DataComponents.ENCHANTMENTS);
            if (slot.isArmor() && enchantments != null) {
                for (Holder<Enchantment> enchantment : enchantments.keySet()) {
                    value += enchantment.value().attributeBonus(attribute.getRegisteredName(), enchantments.getLevel(enchantment));
                }
            }
        }
        return value;
    }

    public float getHealth() {
        return health;
    }

    /** Kept within 0 and the max health. */
    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        if (!isDeadOrDying()) {
            setHealth(health + amount);
        }
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !isDeadOrDying();
    }

    public boolean addEffect(MobEffectInstance effect) {
        // Any effect of the same kind is replaced here, unlike Minecraft, which keeps the stronger
        // or longer one.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean removeAllEffects() {
        effects.clear();
        return true;
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public void startUsingItem(InteractionHand hand) {
        usedHand = hand;
        // Use starts here even with an empty hand, unlike Minecraft, which needs a non-empty item
        // and no use already running.
        ticksUsingItem = 0;
    }

    public boolean isUsingItem() {
        return usedHand != null;
    }

    public ItemStack getUseItem() {
        return isUsingItem() ? getItemInHand(usedHand) : ItemStack.EMPTY;
    }

    public int getTicksUsingItem() {
        return ticksUsingItem;
    }

    public void stopUsingItem() {
        usedHand = null;
    }

    /** One tick more of using the item in hand. */
    public void updatingUsingItem() {
        // Ticks are only counted here, unlike Minecraft, which also finishes the item, such as
        // eating it, when its use time runs out.
        ticksUsingItem++;
    }

    /** Pushed away from (x, z), less by the knockback resistance. */
    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength > 0.0) {
            Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
            Vec3 motion = getDeltaMovement();
            // Vertical motion is kept here, unlike Minecraft, which also lifts an entity standing
            // on the ground.
            setDeltaMovement(new Vec3(motion.x / 2.0 - push.x, motion.y, motion.z / 2.0 - push.z));
        }
    }

    /**
     * Fabric's damage events in the game's order: ALLOW_DAMAGE, then a block by a blocks_attacks item in use
     * that faces the attacker, the health drop, ALLOW_DEATH and AFTER_DEATH at 0 health, and AFTER_DAMAGE
     * while still alive.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isDeadOrDying() || !ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) {
            return false;
        }
        Entity attacker = source.getDirectEntity();
        Vec3 look = getViewVector(1.0F);
        boolean blocked = getUseItem().has(DataComponents.BLOCKS_ATTACKS) && attacker != null
                && look.x * (attacker.getX() - getX()) + look.z * (attacker.getZ() - getZ()) > 0.0;
        // A block stops the whole hit, and no armour or hurt cooldown applies here, unlike
        // Minecraft, which cuts a blocked hit by the item's damage reductions.
        float taken = blocked ? 0.0F : amount;
        setHealth(health - taken);
        if (isDeadOrDying() && ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, taken)) {
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        }
        if (isAlive()) {
            ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, amount, taken, blocked);
        }
        return !blocked;
    }
}
