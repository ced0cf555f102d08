// Stand-in for Minecraft's GuiGraphics: paints fills, monospace text (honouring section-sign colour codes), items as plain squares and tooltips into an image.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private static final int[] CHAT_COLORS = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
        0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};
    private static final java.awt.Font GLYPHS = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);

    private final BufferedImage image;
    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setFont(GLYPHS);
    }

    public BufferedImage image() {
        return image;
    }

    public int guiWidth() {
        return image.getWidth();
    }

    public int guiHeight() {
        return image.getHeight();
    }

    public PoseStack pose() {
        return pose;
    }

    /** Colour is ARGB; the right and bottom edges are exclusive. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setTransform(pose.transform());
        graphics.setColor(new Color(color, true));
        graphics.fill(new Rectangle2D.Double(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)));
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    /** A colour without alpha is drawn opaque, as the game does. Returns the x after the text. */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (dropShadow) text(text, x + 1, y + 1, color, true);
        return text(text, x, y, color, false);
    }

    private int text(String text, int x, int y, int color, boolean shadow) {
        graphics.setTransform(pose.transform());
        int current = color;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00A7' && i + 1 < text.length()) {
                char code = Character.toLowerCase(text.charAt(++i));
                int index = "0123456789abcdef".indexOf(code);
                if (index >= 0) current = color & 0xFF000000 | CHAT_COLORS[index];
                else if (code == 'r') current = color;
                // Any other code, such as bold or italic, is skipped with no effect here, whereas
                // the game applies that style to the text that follows.
                continue;
            }
            int shown = shadow ? (current & 0xFCFCFC) >> 2 | current & 0xFF000000 : current;
            graphics.setColor(new Color(shown, true));
            graphics.drawString(String.valueOf(c), x, y + 7);
            x += Font.CHAR_WIDTH;
        }
        return x;
    }

    /** Items have no textures here: any stack is a plain grey 16-pixel square. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        fill(x, y, x + 16, y + 16, 0xFF555555);
        fill(x + 1, y + 1, x + 15, y + 15, 0xFFA0A0A0);
    }

    /** A dark box beside the mouse, kept on screen, one line per component. */
    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        int width = 0;
        for (Component line : lines) width = Math.max(width, font.width(line.getString()));
        int height = lines.size() * 10 - 2;
        int x = Math.min(mouseX + 12, guiWidth() - width - 4);
        int y = Math.max(4, Math.min(mouseY - 12, guiHeight() - height - 4));
        fill(x - 3, y - 3, x + width + 3, y + height + 3, 0xF0100010);
        fill(x - 3, y - 3, x + width + 3, y - 2, 0x505000FF);
        fill(x - 3, y + height + 2, x + width + 3, y + height + 3, 0x505000FF);
        for (int i = 0; i < lines.size(); i++) drawString(font, lines.get(i).getString(), x, y + i * 10, 0xFFFFFFFF);
    }
}
