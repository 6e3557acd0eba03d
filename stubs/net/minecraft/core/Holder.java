// Stand-in for Minecraft's Holder: a registered value and its id.
package net.minecraft.core;

public record Holder<T>(String id, T value) {
    public String getRegisteredName() {
        return id;
    }
}
