// Stand-in for Minecraft's EntityBlock: marks a block that holds a block entity (chests, furnaces, beacons...).
package net.minecraft.world.level.block;

public interface EntityBlock {
}
