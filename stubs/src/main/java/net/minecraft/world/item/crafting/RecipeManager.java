// Stand-in for Minecraft's RecipeManager: a small set of the game's real crafting and smelting recipes.
package net.minecraft.world.item.crafting;

import static net.minecraft.world.item.Items.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class RecipeManager {
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    /**
     * Fills a fixed list on construction; the game's RecipeManager starts empty and loads recipes
     * from data packs when resources reload.
     */
    public RecipeManager() {
        smelt("iron_ingot", RAW_IRON, IRON_INGOT);
        smelt("gold_ingot", RAW_GOLD, GOLD_INGOT);
        smelt("copper_ingot", RAW_COPPER, COPPER_INGOT);
        smelt("netherite_scrap", ANCIENT_DEBRIS, NETHERITE_SCRAP);
        smelt("glass", SAND, GLASS);
        storage(IRON_INGOT, IRON_BLOCK);
        storage(GOLD_INGOT, GOLD_BLOCK);
        storage(DIAMOND, DIAMOND_BLOCK);
        storage(EMERALD, EMERALD_BLOCK);
        storage(LAPIS_LAZULI, LAPIS_BLOCK);
        storage(COAL, COAL_BLOCK);
        storage(REDSTONE, REDSTONE_BLOCK);
        storage(NETHERITE_INGOT, NETHERITE_BLOCK);
        add("copper_block", new ShapedRecipe(grid(COPPER_INGOT, 9), new ItemStack(COPPER_BLOCK)));
        add("netherite_ingot", new ShapelessRecipe(List.of(of(NETHERITE_SCRAP), of(NETHERITE_SCRAP), of(NETHERITE_SCRAP),
                of(NETHERITE_SCRAP), of(GOLD_INGOT), of(GOLD_INGOT), of(GOLD_INGOT), of(GOLD_INGOT)), new ItemStack(NETHERITE_INGOT)));
        add("beacon", new ShapedRecipe(List.of(of(GLASS), of(GLASS), of(GLASS), of(GLASS), of(NETHER_STAR), of(GLASS),
                of(OBSIDIAN), of(OBSIDIAN), of(OBSIDIAN)), new ItemStack(BEACON)));
        add("conduit", new ShapedRecipe(List.of(of(NAUTILUS_SHELL), of(NAUTILUS_SHELL), of(NAUTILUS_SHELL), of(NAUTILUS_SHELL),
                of(HEART_OF_THE_SEA), of(NAUTILUS_SHELL), of(NAUTILUS_SHELL), of(NAUTILUS_SHELL), of(NAUTILUS_SHELL)), new ItemStack(CONDUIT)));
        add("oak_planks", new ShapelessRecipe(List.of(of(OAK_LOG)), new ItemStack(OAK_PLANKS, 4)));
        add("spruce_planks", new ShapelessRecipe(List.of(of(SPRUCE_LOG)), new ItemStack(SPRUCE_PLANKS, 4)));
        add("birch_planks", new ShapelessRecipe(List.of(of(BIRCH_LOG)), new ItemStack(BIRCH_PLANKS, 4)));
        // Only three plank kinds here; the game's stick and chest recipes take any item in the
        // planks tag.
        Ingredient planks = of(OAK_PLANKS, SPRUCE_PLANKS, BIRCH_PLANKS);
        Ingredient stick = of(STICK);
        Ingredient none = Ingredient.EMPTY;
        add("stick", new ShapedRecipe(List.of(planks, planks), new ItemStack(STICK, 4)));
        add("chest", new ShapedRecipe(List.of(planks, planks, planks, planks, none, planks, planks, planks, planks), new ItemStack(CHEST)));
        // The game's furnace also accepts blackstone and cobbled deepslate through an item tag;
        // here only cobblestone does.
        add("furnace", new ShapedRecipe(List.of(of(COBBLESTONE), of(COBBLESTONE), of(COBBLESTONE), of(COBBLESTONE), none,
                of(COBBLESTONE), of(COBBLESTONE), of(COBBLESTONE), of(COBBLESTONE)), new ItemStack(FURNACE)));
        add("iron_pickaxe", new ShapedRecipe(List.of(of(IRON_INGOT), of(IRON_INGOT), of(IRON_INGOT), none, stick, none, none, stick, none),
                new ItemStack(IRON_PICKAXE)));
        add("diamond_pickaxe", new ShapedRecipe(List.of(of(DIAMOND), of(DIAMOND), of(DIAMOND), none, stick, none, none, stick, none),
                new ItemStack(DIAMOND_PICKAXE)));
        add("diamond_sword", new ShapedRecipe(List.of(of(DIAMOND), of(DIAMOND), stick), new ItemStack(DIAMOND_SWORD)));
        add("bow", new ShapedRecipe(List.of(none, stick, of(STRING), stick, none, of(STRING), none, stick, of(STRING)), new ItemStack(BOW)));
        add("blaze_powder", new ShapelessRecipe(List.of(of(BLAZE_ROD)), new ItemStack(BLAZE_POWDER, 2)));
        add("ender_eye", new ShapelessRecipe(List.of(of(ENDER_PEARL), of(BLAZE_POWDER)), new ItemStack(ENDER_EYE)));
        add("magma_cream", new ShapelessRecipe(List.of(of(BLAZE_POWDER), of(SLIME_BALL)), new ItemStack(MAGMA_CREAM)));
        add("map_cloning", new CustomRecipe());
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes;
    }

    private void add(String id, Recipe<?> recipe) {
        recipes.add(new RecipeHolder<>(ResourceLocation.withDefaultNamespace(id), recipe));
    }

    private void smelt(String id, Item input, Item result) {
        add(id + "_from_smelting_" + BuiltInRegistries.ITEM.getKey(input).getPath(), new SmeltingRecipe(of(input), new ItemStack(result)));
    }

    /** Nine items make the block, and the block gives the nine back. */
    private void storage(Item item, Item block) {
        String blockId = BuiltInRegistries.ITEM.getKey(block).getPath();
        add(blockId, new ShapedRecipe(grid(item, 9), new ItemStack(block)));
        add(BuiltInRegistries.ITEM.getKey(item).getPath() + "_from_" + blockId, new ShapelessRecipe(List.of(of(block)), new ItemStack(item, 9)));
    }

    private static List<Ingredient> grid(Item item, int slots) {
        Ingredient[] grid = new Ingredient[slots];
        Arrays.fill(grid, of(item));
        return List.of(grid);
    }

    private static Ingredient of(Item... items) {
        return Ingredient.of(items);
    }
}
