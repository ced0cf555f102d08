// Stand-in for Minecraft's Block: hardness, light, shape and tags of one kind of block.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;

    /** AIR: nothing; FULL: solid opaque cube; PARTIAL: collides but is not a full cube; NONE: no collision; LIQUID: a fluid. */
    public enum Shape { AIR, FULL, PARTIAL, NONE, LIQUID }

    private final String name;
    private final float destroySpeed;
    private final int lightEmission;
    private final Shape shape;
    private final Set<TagKey<Block>> tags;
    private BlockState defaultState;

    public Block(String name, float destroySpeed, int lightEmission, Shape shape, Set<TagKey<Block>> tags) {
        this.name = name;
        this.destroySpeed = destroySpeed;
        this.lightEmission = lightEmission;
        this.shape = shape;
        this.tags = tags;
        this.defaultState = new BlockState(this, Map.of());
    }

    protected final void registerDefaultState(BlockState state) {
        this.defaultState = state;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public float getDestroySpeed() {
        return destroySpeed;
    }

    public int getLightEmission(BlockState state) {
        return lightEmission;
    }

    public Shape getShape() {
        return shape;
    }

    public Set<TagKey<Block>> getTags() {
        return tags;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
