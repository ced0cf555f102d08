// Stand-in for Minecraft's PathNavigation: records where a mob was told to walk; the stand-in does no pathfinding.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;

public class PathNavigation {
    /** The entity last walked to, and at what speed. */
    public Entity target;
    public double speedModifier;

    public boolean moveTo(Entity entity, double speed) {
        this.target = entity;
        this.speedModifier = speed;
        return true;
    }
}
