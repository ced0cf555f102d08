// Stand-in for Minecraft's BaseEntityBlock: a block with a block entity.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class BaseEntityBlock extends Block implements EntityBlock {
    public BaseEntityBlock(String name, float destroySpeed, int lightEmission, Shape shape, Set<TagKey<Block>> tags) {
        super(name, destroySpeed, lightEmission, shape, tags);
    }
}
