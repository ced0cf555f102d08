// Stand-in for Minecraft's Recipe: ingredients in, a result out; special recipes compute their result from the input.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

public interface Recipe<I> {
    List<Ingredient> getIngredients();

    ItemStack getResultItem(HolderLookup.Provider registries);

    default boolean isSpecial() {
        return false;
    }
}
