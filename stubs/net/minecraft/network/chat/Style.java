// Stand-in for Minecraft's Style: the client's concern, kept by no component here.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style();

    public Style withColor(ChatFormatting color) {
        return this;
    }

    public Style withItalic(Boolean italic) {
        return this;
    }
}
