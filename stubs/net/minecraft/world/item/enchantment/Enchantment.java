// Stand-in for Minecraft's Enchantment: a data pack's definition, kept as JSON.
package net.minecraft.world.item.enchantment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Enchantment {
    private final JsonObject definition;

    public Enchantment(JsonObject definition) {
        this.definition = definition;
    }

    /** What the definition's minecraft:attributes effects (linear amounts) add to the attribute at this level. */
    public double attributeBonus(String attribute, int level) {
        JsonObject effects = definition.getAsJsonObject("effects");
        double bonus = 0.0;
        if (effects != null && effects.has("minecraft:attributes")) {
            for (JsonElement element : effects.getAsJsonArray("minecraft:attributes")) {
                JsonObject effect = element.getAsJsonObject();
                JsonObject amount = effect.getAsJsonObject("amount");
                if (attribute.equals(effect.get("attribute").getAsString())) {
                    bonus += amount.get("base").getAsDouble() + amount.get("per_level_above_first").getAsDouble() * (level - 1);
                }
            }
        }
        return bonus;
    }
}
