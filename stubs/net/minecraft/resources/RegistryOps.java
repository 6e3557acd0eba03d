// Stand-in for Minecraft's RegistryOps: a format that may look up registries while it is read.
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;

public final class RegistryOps<T> implements DynamicOps<T> {
}
