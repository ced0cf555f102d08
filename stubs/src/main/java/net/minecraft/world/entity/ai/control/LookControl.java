// Stand-in for Minecraft's LookControl: records what a mob was told to look at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    /** The eye position last looked at. */
    public Vec3 wanted;

    public void setLookAt(Entity entity, float maxYawChange, float maxPitchChange) {
        this.wanted = entity.getEyePosition();
    }
}
