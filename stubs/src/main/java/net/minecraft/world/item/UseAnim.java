// Stand-in for Minecraft's UseAnim: the animation an item plays while it is used.
package net.minecraft.world.item;

public enum UseAnim {
    NONE,
    EAT,
    DRINK
}
