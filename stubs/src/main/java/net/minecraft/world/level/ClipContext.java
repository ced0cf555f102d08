// Stand-in for Minecraft's ClipContext: a ray from one point to another, and what stops it.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    /** COLLIDER stops at blocks with collision, OUTLINE and VISUAL at any block but air and liquids. */
    public enum Block { COLLIDER, OUTLINE, VISUAL }

    /** NONE passes through liquids; SOURCE_ONLY and ANY stop at them. */
    public enum Fluid { NONE, SOURCE_ONLY, ANY }

    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    public boolean stopsAt(BlockState state, Level level) {
        if (state.isLiquid()) return fluid != Fluid.NONE;
        return block == Block.COLLIDER ? !state.getCollisionShape(level, null).isEmpty() : !state.getShape(level, null).isEmpty();
    }
}
