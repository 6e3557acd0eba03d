package com.example.vanguards;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lets swords block by attaching vanilla item components to every sword in players' inventories:
 * {@code blocks_attacks} turns on the shield-style blocking mechanic, and {@code consumable}
 * makes the sword usable with the {@code block} animation so holding right-click blocks.
 *
 * Both components are parsed from JSON through their own codecs and held as {@link Object}s.
 */
public final class SwordBlocking {

    /**
     * Logs under the mod id.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(VanguardsMod.MOD_ID);

    /**
     * Swords picked up gain or lose blocking within about a second (20 ticks), not instantly.
     */
    private static final int CHECK_INTERVAL_TICKS = 20;

    // --- the two component payloads, as authored JSON. ---------------------------------
    // blocks_attacks: 90° frontal arc, half of the blocked damage is absorbed, 0.25s delay
    // before blocking takes effect.
    private static final String BLOCKS_ATTACKS_JSON = """
            {
              "block_delay_seconds": 0.25,
              "disable_cooldown_scale": 1.0,
              "damage_reductions": [
                { "horizontal_blocking_angle": 90.0, "base": 0.0, "factor": 0.5 }
              ],
              "item_damage": { "threshold": 1.0, "base": 1.0, "factor": 1.0 },
              "bypassed_by": "#minecraft:bypasses_shield",
              "block_sound": "minecraft:item.shield.block",
              "disabled_sound": "minecraft:item.shield.break"
            }
            """;

    // consumable: a huge consume time so the use effectively never completes while the button
    // is held, the block animation so use == block, and an empty sound + no particles so there
    // is no eating feedback.
    private static final String CONSUMABLE_JSON = """
            {
              "consume_seconds": 3600.0,
              "animation": "block",
              "sound": "minecraft:intentionally_empty",
              "has_consume_particles": false
            }
            """;

    // Parsed on server start, cleared on server stop.
    private static Object blocksAttacks;
    private static Object consumable;
    /**
     * Counts ticks since the last inventory sweep.
     */
    private static int tickCounter;

    private SwordBlocking() {
    }

    public static void register() {
        // Parsing waits for server start because RegistryOps needs the server's registries.
        ServerLifecycleEvents.SERVER_STARTED.register(SwordBlocking::load);
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            // With these null, onTick does nothing until the next start.
            blocksAttacks = null;
            consumable = null;
        });
        ServerTickEvents.END_SERVER_TICK.register(SwordBlocking::onTick);
    }

    private static void load(MinecraftServer server) {
        RegistryOps<JsonElement> ops = server.registryAccess().createSerializationContext(JsonOps.INSTANCE);
        blocksAttacks = parse(DataComponents.BLOCKS_ATTACKS, BLOCKS_ATTACKS_JSON, ops);
        consumable = parse(DataComponents.CONSUMABLE, CONSUMABLE_JSON, ops);
    }

    /**
     * Parse a component from JSON via its own codec. Logs the error and returns null if parsing
     * fails.
     */
    private static <T> T parse(DataComponentType<T> type, String json, RegistryOps<JsonElement> ops) {
        // codecOrThrow throws for a type without a codec, and malformed JSON throws from
        // parseString; both are uncaught here. On a codec error a partial result, if any, is
        // returned instead of null.
        return type.codecOrThrow().parse(ops, JsonParser.parseString(json))
                .resultOrPartial(error -> LOGGER.error("Failed to parse sword blocking component: {}", error))
                .orElse(null);
    }

    /** Set a component from a value held without its type. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void setRaw(ItemStack stack, DataComponentType type, Object value) {
        // Unchecked: value must really be the type's value class, which holds because each value
        // came from parsing with that same type.
        stack.set(type, value);
    }

    private static void onTick(MinecraftServer server) {
        // If either component failed to parse, no sword is given or stripped of blocking.
        if (blocksAttacks == null || consumable == null) {
            return;
        }
        if (++tickCounter < CHECK_INTERVAL_TICKS) {
            return;
        }
        tickCounter = 0;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            Inventory inventory = player.getInventory();
            // Every slot the inventory reports is swept, not just the hotbar.
            for (int i = 0; i < inventory.getContainerSize(); i++) {
                ItemStack stack = inventory.getItem(i);
                if (stack.is(ItemTags.SWORDS)) {
                    // Blood Pact swords get no blocking: strip the components if we added them.
                    if (CustomEnchantments.level(stack, CustomEnchantments.BLOOD_PACT) > 0) {
                        // Matching our consumable is how components we added are recognized; a
                        // Blood Pact sword with any other consumable keeps both components.
                        if (consumable.equals(stack.get(DataComponents.CONSUMABLE))) {
                            stack.remove(DataComponents.CONSUMABLE);
                            stack.remove(DataComponents.BLOCKS_ATTACKS);
                        }
                        continue;
                    }
                    // A sword that already blocks without our consumable is left alone.
                    boolean hasOurConsumable = consumable.equals(stack.get(DataComponents.CONSUMABLE));
                    // Skips swords whose blocks_attacks came from elsewhere, unless they carry our
                    // consumable.
                    if (stack.has(DataComponents.BLOCKS_ATTACKS) && !hasOurConsumable) {
                        continue;
                    }
                    // Apply our blocking component unless it is already set.
                    if (!blocksAttacks.equals(stack.get(DataComponents.BLOCKS_ATTACKS))) {
                        setRaw(stack, DataComponents.BLOCKS_ATTACKS, blocksAttacks);
                    }
                    // Blocking is a use action, so the sword also needs a consumable component;
                    // an existing one is kept.
                    if (!stack.has(DataComponents.CONSUMABLE)) {
                        setRaw(stack, DataComponents.CONSUMABLE, consumable);
                    }
                }
            }
        }
    }
}
