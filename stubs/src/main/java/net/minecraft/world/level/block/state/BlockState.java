// Stand-in for Minecraft's BlockState: a block with its property values; shape, hardness and light come from the block.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The level and position arguments are ignored throughout.
 */
public record BlockState(Block getBlock, Map<Property<?>, Comparable<?>> values) {
    public boolean is(Block block) {
        return getBlock == block;
    }

    public boolean is(TagKey<Block> tag) {
        return getBlock.getTags().contains(tag);
    }

    public boolean isAir() {
        return getBlock.getShape() == Block.Shape.AIR;
    }

    /** A full, opaque cube. */
    public boolean isSolidRender(Level level, BlockPos pos) {
        return getBlock.getShape() == Block.Shape.FULL;
    }

    public VoxelShape getCollisionShape(Level level, BlockPos pos) {
        Block.Shape shape = getBlock.getShape();
        return shape == Block.Shape.FULL || shape == Block.Shape.PARTIAL ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }

    /** What a look ray stops at: anything but air and liquids. */
    public VoxelShape getShape(Level level, BlockPos pos) {
        Block.Shape shape = getBlock.getShape();
        return shape == Block.Shape.AIR || shape == Block.Shape.LIQUID ? VoxelShape.EMPTY : VoxelShape.BLOCK;
    }

    public boolean isLiquid() {
        return getBlock.getShape() == Block.Shape.LIQUID;
    }

    /** Negative for blocks that cannot be broken. */
    public float getDestroySpeed(Level level, BlockPos pos) {
        return getBlock.getDestroySpeed();
    }

    public int getLightEmission() {
        return getBlock.getLightEmission(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + getBlock);
        return (T) values.get(property);
    }

    /**
     * Any property is accepted and added, unlike Minecraft, which throws IllegalArgumentException
     * for a property the block does not define. A new record is built on each call, whereas
     * Minecraft returns a shared, precomputed state.
     */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        Map<Property<?>, Comparable<?>> next = new HashMap<>(values);
        next.put(property, value);
        return new BlockState(getBlock, Map.copyOf(next));
    }

    @Override
    public String toString() {
        return getBlock + (values.isEmpty() ? "" : values.toString());
    }
}
