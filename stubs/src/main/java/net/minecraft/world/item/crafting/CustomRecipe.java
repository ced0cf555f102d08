// Stand-in for Minecraft's CustomRecipe: a special crafting recipe (such as map cloning) whose result depends on the input, so it has no fixed result.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

public class CustomRecipe implements Recipe<Object> {
    @Override
    public List<Ingredient> getIngredients() {
        return List.of();
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean isSpecial() {
        return true;
    }
}
