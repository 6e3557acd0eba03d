// Stand-in for Minecraft's Component: plain text; styles are the client's concern and are dropped.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public Component withStyle(ChatFormatting format) {
        return this;
    }

    public Component withStyle(Style style) {
        return this;
    }

    public String getString() {
        return text;
    }
}
