// Stand-in for Minecraft's DataComponentType: the key of an item component, with its codec where it has one.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

public final class DataComponentType<T> {
    private final Codec<T> codec;

    public DataComponentType(Codec<T> codec) {
        this.codec = codec;
    }

    public Codec<T> codecOrThrow() {
        if (codec == null) {
            throw new IllegalStateException("Component has no codec");
        }
        return codec;
    }
}
