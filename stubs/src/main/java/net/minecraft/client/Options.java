// Stand-in for Minecraft's Options: the client settings the code reads, and the registered key mappings.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    /** F1: the HUD is hidden. */
    public boolean hideGui;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
}
