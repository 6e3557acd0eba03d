// Stand-in for Minecraft's RegistryAccess: serialization contexts, and the enchantments of the data packs.
package net.minecraft.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;
import com.mojang.serialization.DynamicOps;

import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;

public final class RegistryAccess {
    private final Map<String, Holder<Enchantment>> enchantments = new HashMap<>();

    public <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) {
        // The ops argument is ignored here, unlike Minecraft, where the context wraps the given
        // ops.
        return new RegistryOps<>();
    }

    /** An enchantment by id, from data/<namespace>/enchantment/<path>.json on the classpath; an id with no file fails. */
    public Holder<Enchantment> getEnchantment(String id) {
        return enchantments.computeIfAbsent(id, key -> {
            ResourceLocation location = ResourceLocation.parse(key);
            String file = "data/" + location.namespace() + "/enchantment/" + location.path() + ".json";
            InputStream in = RegistryAccess.class.getClassLoader().getResourceAsStream(file);
            if (in == null) {
                throw new IllegalStateException("Unknown enchantment: " + key);
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Holder<>(location.toString(), new Enchantment(JsonParser.parseReader(reader).getAsJsonObject()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
