// Stand-in for Minecraft's Font: a monospace font, 6 pixels a character, 9 a line; section-sign colour codes take no room.
package net.minecraft.client.gui;

public class Font {
    public static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    public int width(String text) {
        return CHAR_WIDTH * text.replaceAll("\u00A7.?", "").length();
    }

    /** The longest start of the text that fits in the width. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int end = 0;
        while (end < text.length() && width(text.substring(0, end + 1)) <= maxWidth) end++;
        return text.substring(0, end);
    }
}
