package com.ixtaza.gamblerrr.client.gui;

import com.ixtaza.gamblerrr.ItemValues;
import com.ixtaza.gamblerrr.Money;

import java.util.Locale;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

/** Drawing and formatting helpers shared by the casino screen. */
public final class Ui {

    private Ui() {
    }

    /** Text without a shadow, its left edge at x. */
    public static void text(GuiGraphics g, Font font, String text, int x, int y, int color) {
        g.drawString(font, text, x, y, color, false);
    }

    /** Text whose right edge is at x. */
    public static void textRight(GuiGraphics g, Font font, String text, int x, int y, int color) {
        text(g, font, text, x - font.width(text), y, color);
    }

    /** Text centred on x. */
    public static void centered(GuiGraphics g, Font font, String text, int x, int y, int color) {
        text(g, font, text, x - font.width(text) / 2, y, color);
    }

    /** The longest start of the text that fits in maxWidth pixels. */
    public static String trim(Font font, String text, int maxWidth) {
        return font.plainSubstrByWidth(text, Math.max(0, maxWidth));
    }

    /** A 1 px frame just inside the rectangle. */
    public static void border(GuiGraphics g, int x1, int y1, int x2, int y2, int color) {
        g.fill(x1, y1, x2, y1 + 1, color);
        g.fill(x1, y2 - 1, x2, y2, color);
        g.fill(x1, y1 + 1, x1 + 1, y2 - 1, color);
        g.fill(x2 - 1, y1 + 1, x2, y2 - 1, color);
    }

    /** A line from (x1, y1) to (x2, y2), drawn as squares of the given thickness along the longer axis. */
    public static void line(GuiGraphics g, int x1, int y1, int x2, int y2, int color, int thickness) {
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        int half = thickness / 2;
        for (int i = 0; i <= steps; i++) {
            int x = steps == 0 ? x1 : x1 + Math.round((x2 - x1) * (float) i / steps);
            int y = steps == 0 ? y1 : y1 + Math.round((y2 - y1) * (float) i / steps);
            g.fill(x - half, y - half, x - half + thickness, y - half + thickness, color);
        }
    }

    /** A track of the full width with its filled fraction (clamped to 0–1) over it from the left. */
    public static void bar(GuiGraphics g, int x, int y, int w, int h, double fraction, int fillColor, int trackColor) {
        g.fill(x, y, x + w, y + h, trackColor);
        int filled = (int) Math.round(w * Math.max(0.0, Math.min(1.0, fraction)));
        if (filled > 0) g.fill(x, y, x + filled, y + h, fillColor);
    }

    /** One item of the registry id; empty for an unknown id. */
    public static ItemStack stack(String id) {
        return new ItemStack(ItemValues.item(id));
    }

    public static void item(GuiGraphics g, ItemStack stack, int x, int y) {
        g.renderItem(stack, x, y);
    }

    /** The 16 px item drawn scale times larger, its top-left corner at (x, y). */
    public static void itemScaled(GuiGraphics g, ItemStack stack, int x, int y, float scale) {
        g.pose().pushPose();
        g.pose().translate(x, y, 0);
        g.pose().scale(scale, scale, 1);
        g.renderItem(stack, 0, 0);
        g.pose().popPose();
    }

    /** A fraction as a percentage with one decimal: 0.45 is "45.0%". */
    public static String percent(double fraction) {
        return String.format(Locale.ROOT, "%.1f%%", fraction * 100.0);
    }

    /** Cents in a short form: full under $1,000, then $1.2K, $3.4M, $5.6B. */
    public static String compact(long cents) {
        double dollars = Math.abs(cents) / 100.0;
        String sign = cents < 0 ? "-" : "";
        if (dollars >= 1_000_000_000) return sign + String.format(Locale.ROOT, "$%.1fB", dollars / 1_000_000_000);
        if (dollars >= 1_000_000) return sign + String.format(Locale.ROOT, "$%.1fM", dollars / 1_000_000);
        if (dollars >= 1_000) return sign + String.format(Locale.ROOT, "$%.1fK", dollars / 1_000);
        return Money.format(cents);
    }

    /** A case id as a title: "starter" is "Starter", "high_roller" is "High Roller". */
    public static String caseName(String id) {
        StringBuilder name = new StringBuilder();
        for (String word : id.split("[_\\s]+")) {
            if (word.isEmpty()) continue;
            if (name.length() > 0) name.append(' ');
            name.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return name.toString();
    }
}
