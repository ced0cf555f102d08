// Stand-in for Minecraft's AbstractContainerMenu: an open inventory screen on the server; counts the syncs it was asked for.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
    /** How often the menu was asked to send its slots to the client. */
    public int broadcasts;

    public void broadcastChanges() {
        broadcasts++;
    }
}
