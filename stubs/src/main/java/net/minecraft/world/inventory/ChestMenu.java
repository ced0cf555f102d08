// Stand-in for Minecraft's ChestMenu: an open container.
package net.minecraft.world.inventory;

public class ChestMenu extends AbstractContainerMenu {
}
