// Stand-in for Minecraft's Blocks: the blocks this project, the item table and the stand-in world use, with their real hardness and light.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block.Shape;

/**
 * Builds each block as a plain static constant instead of registering it in Minecraft's block
 * registry, with a hardness, a light level and a coarse shape. Tags are set by hand, and only the
 * stone button carries one; Minecraft loads tags from data packs, so logs, for example, belong to
 * the logs tag there but carry no tags here.
 */
public final class Blocks {
    public static final Block AIR = new Block("air", 0f, 0, Shape.AIR, Set.of());
    public static final Block STONE = full("stone", 1.5f);
    public static final Block GRASS_BLOCK = full("grass_block", 0.6f);
    public static final Block DIRT = full("dirt", 0.5f);
    public static final Block COBBLESTONE = full("cobblestone", 2f);
    public static final Block COBBLED_DEEPSLATE = full("cobbled_deepslate", 3.5f);
    public static final Block BEDROCK = full("bedrock", -1f);
    public static final Block SAND = full("sand", 0.5f);
    public static final Block RED_SAND = full("red_sand", 0.5f);
    public static final Block GRAVEL = full("gravel", 0.6f);
    public static final Block NETHERRACK = full("netherrack", 0.4f);
    public static final Block END_STONE = full("end_stone", 3f);
    public static final Block GRANITE = full("granite", 1.5f);
    public static final Block DIORITE = full("diorite", 1.5f);
    public static final Block ANDESITE = full("andesite", 1.5f);
    public static final Block TUFF = full("tuff", 1.5f);
    public static final Block CALCITE = full("calcite", 0.75f);
    public static final Block BASALT = full("basalt", 1.25f);
    public static final Block BLACKSTONE = full("blackstone", 1.5f);
    public static final Block SOUL_SAND = full("soul_sand", 0.5f);
    public static final Block SOUL_SOIL = full("soul_soil", 0.5f);
    public static final Block MOSS_BLOCK = full("moss_block", 0.1f);
    public static final Block OBSIDIAN = full("obsidian", 50f);
    public static final Block SPONGE = full("sponge", 0.6f);
    public static final Block ANCIENT_DEBRIS = full("ancient_debris", 30f);
    public static final Block MAGMA_BLOCK = new Block("magma_block", 0.5f, 3, Shape.FULL, Set.of());
    public static final Block OAK_LOG = full("oak_log", 2f);
    public static final Block SPRUCE_LOG = full("spruce_log", 2f);
    public static final Block BIRCH_LOG = full("birch_log", 2f);
    public static final Block JUNGLE_LOG = full("jungle_log", 2f);
    public static final Block ACACIA_LOG = full("acacia_log", 2f);
    public static final Block DARK_OAK_LOG = full("dark_oak_log", 2f);
    public static final Block MANGROVE_LOG = full("mangrove_log", 2f);
    public static final Block CHERRY_LOG = full("cherry_log", 2f);
    public static final Block CRIMSON_STEM = full("crimson_stem", 2f);
    public static final Block WARPED_STEM = full("warped_stem", 2f);
    public static final Block OAK_PLANKS = full("oak_planks", 2f);
    public static final Block SPRUCE_PLANKS = full("spruce_planks", 2f);
    public static final Block BIRCH_PLANKS = full("birch_planks", 2f);
    public static final Block IRON_BLOCK = full("iron_block", 5f);
    public static final Block GOLD_BLOCK = full("gold_block", 3f);
    public static final Block DIAMOND_BLOCK = full("diamond_block", 5f);
    public static final Block EMERALD_BLOCK = full("emerald_block", 5f);
    public static final Block LAPIS_BLOCK = full("lapis_block", 3f);
    public static final Block COAL_BLOCK = full("coal_block", 5f);
    public static final Block REDSTONE_BLOCK = full("redstone_block", 5f);
    public static final Block COPPER_BLOCK = full("copper_block", 3f);
    public static final Block NETHERITE_BLOCK = full("netherite_block", 50f);
    public static final Block BARRIER = full("barrier", -1f);
    public static final Block END_PORTAL_FRAME = full("end_portal_frame", -1f);
    public static final Block GLASS = new Block("glass", 0.3f, 0, Shape.PARTIAL, Set.of());
    public static final Block CACTUS = new Block("cactus", 0.4f, 0, Shape.PARTIAL, Set.of());
    public static final Block DRAGON_EGG = new Block("dragon_egg", 3f, 1, Shape.PARTIAL, Set.of());
    public static final Block HEAVY_CORE = new Block("heavy_core", 10f, 0, Shape.PARTIAL, Set.of());
    public static final Block TORCH = new Block("torch", 0f, 14, Shape.NONE, Set.of());
    public static final Block STONE_BUTTON = new Block("stone_button", 0.5f, 0, Shape.NONE, Set.of(BlockTags.BUTTONS));
    public static final Block SWEET_BERRY_BUSH = new Block("sweet_berry_bush", 0f, 0, Shape.NONE, Set.of());
    public static final Block POWDER_SNOW = new Block("powder_snow", 0.25f, 0, Shape.NONE, Set.of());
    public static final Block FIRE = new Block("fire", 0f, 15, Shape.NONE, Set.of());
    public static final Block SOUL_FIRE = new Block("soul_fire", 0f, 10, Shape.NONE, Set.of());
    public static final Block WATER = new Block("water", 100f, 0, Shape.LIQUID, Set.of());
    public static final Block LAVA = new Block("lava", 100f, 15, Shape.LIQUID, Set.of());
    public static final Block CAMPFIRE = new CampfireBlock("campfire", 15);
    public static final Block SOUL_CAMPFIRE = new CampfireBlock("soul_campfire", 10);
    public static final Block CHEST = entity("chest", 2.5f, Shape.PARTIAL);
    /**
     * Furnace, blast furnace and smoker have no lit property and give light 0, unlike Minecraft,
     * where a lit one gives light 13.
     */
    public static final Block FURNACE = entity("furnace", 3.5f, Shape.FULL);
    public static final Block BLAST_FURNACE = entity("blast_furnace", 3.5f, Shape.FULL);
    public static final Block SMOKER = entity("smoker", 3.5f, Shape.FULL);
    public static final Block BEACON = new BaseEntityBlock("beacon", 3f, 15, Shape.FULL, Set.of());
    public static final Block CONDUIT = new BaseEntityBlock("conduit", 3f, 15, Shape.PARTIAL, Set.of());
    /**
     * Light 0 here, unlike Minecraft, where an enchanting table gives light 7.
     */
    public static final Block ENCHANTING_TABLE = entity("enchanting_table", 5f, Shape.PARTIAL);
    public static final Block SPAWNER = entity("spawner", 5f, Shape.PARTIAL);
    public static final Block COMMAND_BLOCK = entity("command_block", -1f, Shape.FULL);
    public static final Block ZOMBIE_HEAD = entity("zombie_head", 1f, Shape.PARTIAL);
    public static final Block WITHER_SKELETON_SKULL = entity("wither_skeleton_skull", 1f, Shape.PARTIAL);
    public static final Block DRAGON_HEAD = entity("dragon_head", 1f, Shape.PARTIAL);

    private Blocks() {
    }

    private static Block full(String name, float destroySpeed) {
        return new Block(name, destroySpeed, 0, Shape.FULL, Set.of());
    }

    private static Block entity(String name, float destroySpeed, Shape shape) {
        return new BaseEntityBlock(name, destroySpeed, 0, shape, Set.of());
    }
}
