// Stand-in for Minecraft's BuiltInRegistries: the item registry, filled by the Items table.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    /** Unknown ids resolve to air, as in the game. */
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM, ResourceLocation.withDefaultNamespace("air"), null);

    static {
        // Reading one constant loads the whole item table, the game's bootstrap step.
        Object bootstrap = Items.AIR;
    }

    private BuiltInRegistries() {
    }
}
