// Stand-in for Minecraft's Tooltip: text shown beside the mouse while a widget is hovered; one line per newline.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class Tooltip {
    private final Component message;

    private Tooltip(Component message) {
        this.message = message;
    }

    public static Tooltip create(Component message) {
        return new Tooltip(message);
    }

    public List<Component> lines() {
        List<Component> lines = new ArrayList<>();
        for (String line : message.getString().split("\n")) lines.add(Component.literal(line));
        return lines;
    }
}
