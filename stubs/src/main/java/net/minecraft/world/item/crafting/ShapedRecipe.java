// Stand-in for Minecraft's ShapedRecipe: a crafting grid, row by row, with Ingredient.EMPTY in blank slots.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

public record ShapedRecipe(List<Ingredient> getIngredients, ItemStack result) implements Recipe<Object> {
    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result.copy();
    }
}
