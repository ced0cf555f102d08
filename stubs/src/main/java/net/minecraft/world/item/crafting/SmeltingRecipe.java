// Stand-in for Minecraft's SmeltingRecipe: one ingredient smelted in a furnace.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

public record SmeltingRecipe(Ingredient input, ItemStack result) implements Recipe<Object> {
    @Override
    public List<Ingredient> getIngredients() {
        return List.of(input);
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result.copy();
    }
}
