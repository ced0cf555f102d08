// Stand-in for Minecraft's Attributes: the attributes this project names, with their real defaults and ranges.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = Holder.direct(new Attribute(20.0, 1.0, 1024.0));
    public static final Holder<Attribute> GRAVITY = Holder.direct(new Attribute(0.08, -1.0, 1.0));
    public static final Holder<Attribute> SCALE = Holder.direct(new Attribute(1.0, 0.0625, 16.0));

    private Attributes() {
    }
}
