// Stand-in for Minecraft's CampfireBlock: a campfire that gives light and burns only while lit.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class CampfireBlock extends BaseEntityBlock {
    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    public CampfireBlock(String name, int lightEmission) {
        super(name, 2.0f, lightEmission, Shape.PARTIAL, Set.of());
        registerDefaultState(defaultBlockState().setValue(LIT, true));
    }

    @Override
    public int getLightEmission(BlockState state) {
        return state.getValue(LIT) ? super.getLightEmission(state) : 0;
    }
}
