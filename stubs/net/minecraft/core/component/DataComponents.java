// Stand-in for Minecraft's DataComponents: the item components the mod reads and writes.
package net.minecraft.core.component;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    /** Reads a JSON object into a value equal to any other read from the same JSON; anything else is an error. */
    private static final Codec<JsonObject> JSON_OBJECT = new Codec<>() {
        @Override
        public <T> DataResult<JsonObject> parse(DynamicOps<T> ops, T input) {
            return input instanceof JsonObject json ? DataResult.success(json.deepCopy())
                    : DataResult.error(() -> "Not a JSON object: " + input);
        }
    };

    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>(null);
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = new DataComponentType<>(null);
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>(null);
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = new DataComponentType<>(null);
    public static final DataComponentType<JsonObject> BLOCKS_ATTACKS = new DataComponentType<>(JSON_OBJECT);
    public static final DataComponentType<JsonObject> CONSUMABLE = new DataComponentType<>(JSON_OBJECT);
}
