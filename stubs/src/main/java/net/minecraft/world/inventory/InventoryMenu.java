// Stand-in for Minecraft's InventoryMenu: the player's own inventory, the menu that is "open" when no container is.
package net.minecraft.world.inventory;

public class InventoryMenu extends AbstractContainerMenu {
}
