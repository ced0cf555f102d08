// Stand-in for Minecraft's Items: every item this project names, those the stand-in's recipes and world use, and a few spawn eggs; real stack sizes and rarities, EAT for food, DRINK for potions.
package net.minecraft.world.item;

import static net.minecraft.world.item.Rarity.COMMON;
import static net.minecraft.world.item.Rarity.EPIC;
import static net.minecraft.world.item.Rarity.RARE;
import static net.minecraft.world.item.Rarity.UNCOMMON;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = register("air", new Item(64, COMMON, UseAnim.NONE));
    public static final Item STONE = block("stone", Blocks.STONE);
    public static final Item GRASS_BLOCK = block("grass_block", Blocks.GRASS_BLOCK);
    public static final Item DIRT = block("dirt", Blocks.DIRT);
    public static final Item COBBLESTONE = block("cobblestone", Blocks.COBBLESTONE);
    public static final Item COBBLED_DEEPSLATE = block("cobbled_deepslate", Blocks.COBBLED_DEEPSLATE);
    public static final Item BEDROCK = block("bedrock", Blocks.BEDROCK);
    public static final Item SAND = block("sand", Blocks.SAND);
    public static final Item RED_SAND = block("red_sand", Blocks.RED_SAND);
    public static final Item GRAVEL = block("gravel", Blocks.GRAVEL);
    public static final Item NETHERRACK = block("netherrack", Blocks.NETHERRACK);
    public static final Item END_STONE = block("end_stone", Blocks.END_STONE);
    public static final Item GRANITE = block("granite", Blocks.GRANITE);
    public static final Item DIORITE = block("diorite", Blocks.DIORITE);
    public static final Item ANDESITE = block("andesite", Blocks.ANDESITE);
    public static final Item TUFF = block("tuff", Blocks.TUFF);
    public static final Item CALCITE = block("calcite", Blocks.CALCITE);
    public static final Item BASALT = block("basalt", Blocks.BASALT);
    public static final Item BLACKSTONE = block("blackstone", Blocks.BLACKSTONE);
    public static final Item SOUL_SAND = block("soul_sand", Blocks.SOUL_SAND);
    public static final Item SOUL_SOIL = block("soul_soil", Blocks.SOUL_SOIL);
    public static final Item CACTUS = block("cactus", Blocks.CACTUS);
    public static final Item MOSS_BLOCK = block("moss_block", Blocks.MOSS_BLOCK);
    public static final Item OBSIDIAN = block("obsidian", Blocks.OBSIDIAN);
    public static final Item SPONGE = block("sponge", Blocks.SPONGE);
    public static final Item ANCIENT_DEBRIS = block("ancient_debris", Blocks.ANCIENT_DEBRIS);
    public static final Item OAK_LOG = block("oak_log", Blocks.OAK_LOG);
    public static final Item SPRUCE_LOG = block("spruce_log", Blocks.SPRUCE_LOG);
    public static final Item BIRCH_LOG = block("birch_log", Blocks.BIRCH_LOG);
    public static final Item JUNGLE_LOG = block("jungle_log", Blocks.JUNGLE_LOG);
    public static final Item ACACIA_LOG = block("acacia_log", Blocks.ACACIA_LOG);
    public static final Item DARK_OAK_LOG = block("dark_oak_log", Blocks.DARK_OAK_LOG);
    public static final Item MANGROVE_LOG = block("mangrove_log", Blocks.MANGROVE_LOG);
    public static final Item CHERRY_LOG = block("cherry_log", Blocks.CHERRY_LOG);
    public static final Item CRIMSON_STEM = block("crimson_stem", Blocks.CRIMSON_STEM);
    public static final Item WARPED_STEM = block("warped_stem", Blocks.WARPED_STEM);
    public static final Item OAK_PLANKS = block("oak_planks", Blocks.OAK_PLANKS);
    public static final Item SPRUCE_PLANKS = block("spruce_planks", Blocks.SPRUCE_PLANKS);
    public static final Item BIRCH_PLANKS = block("birch_planks", Blocks.BIRCH_PLANKS);
    public static final Item GLASS = block("glass", Blocks.GLASS);
    public static final Item IRON_BLOCK = block("iron_block", Blocks.IRON_BLOCK);
    public static final Item GOLD_BLOCK = block("gold_block", Blocks.GOLD_BLOCK);
    public static final Item DIAMOND_BLOCK = block("diamond_block", Blocks.DIAMOND_BLOCK);
    public static final Item EMERALD_BLOCK = block("emerald_block", Blocks.EMERALD_BLOCK);
    public static final Item LAPIS_BLOCK = block("lapis_block", Blocks.LAPIS_BLOCK);
    public static final Item COAL_BLOCK = block("coal_block", Blocks.COAL_BLOCK);
    public static final Item REDSTONE_BLOCK = block("redstone_block", Blocks.REDSTONE_BLOCK);
    public static final Item COPPER_BLOCK = block("copper_block", Blocks.COPPER_BLOCK);
    public static final Item NETHERITE_BLOCK = block("netherite_block", Blocks.NETHERITE_BLOCK);
    public static final Item TORCH = block("torch", Blocks.TORCH);
    public static final Item STONE_BUTTON = block("stone_button", Blocks.STONE_BUTTON);
    public static final Item CAMPFIRE = block("campfire", Blocks.CAMPFIRE);
    public static final Item MAGMA_BLOCK = block("magma_block", Blocks.MAGMA_BLOCK);
    public static final Item CHEST = block("chest", Blocks.CHEST);
    public static final Item FURNACE = block("furnace", Blocks.FURNACE);
    public static final Item ENCHANTING_TABLE = block("enchanting_table", Blocks.ENCHANTING_TABLE);
    public static final Item BEACON = block("beacon", Blocks.BEACON, RARE);
    public static final Item CONDUIT = block("conduit", Blocks.CONDUIT, UNCOMMON);
    public static final Item ZOMBIE_HEAD = block("zombie_head", Blocks.ZOMBIE_HEAD, UNCOMMON);
    public static final Item WITHER_SKELETON_SKULL = block("wither_skeleton_skull", Blocks.WITHER_SKELETON_SKULL, UNCOMMON);
    public static final Item DRAGON_HEAD = block("dragon_head", Blocks.DRAGON_HEAD, EPIC);
    public static final Item DRAGON_EGG = block("dragon_egg", Blocks.DRAGON_EGG, EPIC);
    public static final Item HEAVY_CORE = block("heavy_core", Blocks.HEAVY_CORE, EPIC);
    public static final Item BARRIER = block("barrier", Blocks.BARRIER, EPIC);
    public static final Item END_PORTAL_FRAME = block("end_portal_frame", Blocks.END_PORTAL_FRAME);
    public static final Item SPAWNER = block("spawner", Blocks.SPAWNER);
    public static final Item COMMAND_BLOCK = block("command_block", Blocks.COMMAND_BLOCK, EPIC);
    /**
     * Kelp, wheat seeds, bamboo, sugar cane, string and redstone are plain items here, though in
     * the game each is a block item that places a block.
     */
    public static final Item KELP = item("kelp");
    public static final Item WHEAT_SEEDS = item("wheat_seeds");
    public static final Item SNOWBALL = item("snowball", 16, COMMON);
    public static final Item BAMBOO = item("bamboo");
    public static final Item SUGAR_CANE = item("sugar_cane");
    public static final Item FLINT = item("flint");
    public static final Item CLAY_BALL = item("clay_ball");
    public static final Item WHEAT = item("wheat");
    public static final Item EGG = item("egg", 16, COMMON);
    public static final Item STRING = item("string");
    public static final Item BONE = item("bone");
    public static final Item INK_SAC = item("ink_sac");
    public static final Item GLOW_INK_SAC = item("glow_ink_sac");
    public static final Item FEATHER = item("feather");
    public static final Item REDSTONE = item("redstone");
    public static final Item COAL = item("coal");
    public static final Item RAW_COPPER = item("raw_copper");
    public static final Item RAW_IRON = item("raw_iron");
    public static final Item RAW_GOLD = item("raw_gold");
    public static final Item COPPER_INGOT = item("copper_ingot");
    public static final Item IRON_INGOT = item("iron_ingot");
    public static final Item GOLD_INGOT = item("gold_ingot");
    public static final Item NETHERITE_SCRAP = item("netherite_scrap");
    public static final Item NETHERITE_INGOT = item("netherite_ingot");
    public static final Item GLOWSTONE_DUST = item("glowstone_dust");
    public static final Item LAPIS_LAZULI = item("lapis_lazuli");
    public static final Item QUARTZ = item("quartz");
    public static final Item AMETHYST_SHARD = item("amethyst_shard");
    public static final Item ECHO_SHARD = item("echo_shard", 64, UNCOMMON);
    public static final Item DIAMOND = item("diamond");
    public static final Item EMERALD = item("emerald");
    public static final Item RABBIT_HIDE = item("rabbit_hide");
    public static final Item LEATHER = item("leather");
    public static final Item PRISMARINE_SHARD = item("prismarine_shard");
    public static final Item PRISMARINE_CRYSTALS = item("prismarine_crystals");
    public static final Item GUNPOWDER = item("gunpowder");
    public static final Item SLIME_BALL = item("slime_ball");
    public static final Item HONEYCOMB = item("honeycomb");
    public static final Item ENDER_PEARL = item("ender_pearl", 16, COMMON);
    public static final Item ENDER_EYE = item("ender_eye");
    public static final Item BLAZE_ROD = item("blaze_rod");
    public static final Item BLAZE_POWDER = item("blaze_powder");
    public static final Item MAGMA_CREAM = item("magma_cream");
    public static final Item BREEZE_ROD = item("breeze_rod");
    public static final Item PHANTOM_MEMBRANE = item("phantom_membrane");
    public static final Item RABBIT_FOOT = item("rabbit_foot");
    public static final Item GHAST_TEAR = item("ghast_tear");
    public static final Item SHULKER_SHELL = item("shulker_shell");
    public static final Item NAUTILUS_SHELL = item("nautilus_shell", 64, UNCOMMON);
    public static final Item HEART_OF_THE_SEA = item("heart_of_the_sea", 64, UNCOMMON);
    public static final Item NETHER_STAR = item("nether_star", 64, UNCOMMON);
    public static final Item DRAGON_BREATH = item("dragon_breath", 64, UNCOMMON);
    public static final Item NETHERITE_UPGRADE_SMITHING_TEMPLATE = item("netherite_upgrade_smithing_template", 64, UNCOMMON);
    public static final Item STICK = item("stick");
    public static final Item NAME_TAG = item("name_tag");
    public static final Item SADDLE = item("saddle", 1, COMMON);
    public static final Item ENCHANTED_BOOK = item("enchanted_book", 1, UNCOMMON);
    public static final Item TOTEM_OF_UNDYING = item("totem_of_undying", 1, UNCOMMON);
    public static final Item ELYTRA = item("elytra", 1, EPIC);
    /**
     * Only a stack size of 1 is set for these tools, the armour and the bow; the game also gives
     * them durability, which this stub does not model.
     */
    public static final Item TURTLE_HELMET = item("turtle_helmet", 1, COMMON);
    public static final Item IRON_PICKAXE = item("iron_pickaxe", 1, COMMON);
    public static final Item DIAMOND_PICKAXE = item("diamond_pickaxe", 1, COMMON);
    public static final Item DIAMOND_SWORD = item("diamond_sword", 1, COMMON);
    public static final Item NETHERITE_PICKAXE = item("netherite_pickaxe", 1, COMMON);
    public static final Item BOW = item("bow", 1, COMMON);
    public static final Item TRIDENT = item("trident", 1, EPIC);
    public static final Item APPLE = food("apple", COMMON);
    public static final Item ENCHANTED_GOLDEN_APPLE = food("enchanted_golden_apple", RARE);
    public static final Item CARROT = food("carrot", COMMON);
    public static final Item POTATO = food("potato", COMMON);
    public static final Item BEETROOT = food("beetroot", COMMON);
    public static final Item MELON_SLICE = food("melon_slice", COMMON);
    public static final Item CHORUS_FRUIT = food("chorus_fruit", COMMON);
    public static final Item ROTTEN_FLESH = food("rotten_flesh", COMMON);
    public static final Item SPIDER_EYE = food("spider_eye", COMMON);
    public static final Item PORKCHOP = food("porkchop", COMMON);
    public static final Item BEEF = food("beef", COMMON);
    public static final Item CHICKEN = food("chicken", COMMON);
    public static final Item MUTTON = food("mutton", COMMON);
    public static final Item RABBIT = food("rabbit", COMMON);
    public static final Item COD = food("cod", COMMON);
    public static final Item SALMON = food("salmon", COMMON);
    public static final Item PUFFERFISH = food("pufferfish", COMMON);
    /**
     * A plain item here; the game's potion is a PotionItem whose stack holds its contents and
     * applies their effects when drunk.
     */
    public static final Item POTION = register("potion", new Item(1, COMMON, UseAnim.DRINK));
    /**
     * Plain items here; the game's spawn eggs are SpawnEggItem, tied to an entity type they spawn
     * on use.
     */
    public static final Item BAT_SPAWN_EGG = item("bat_spawn_egg");
    public static final Item COW_SPAWN_EGG = item("cow_spawn_egg");
    public static final Item ZOMBIE_SPAWN_EGG = item("zombie_spawn_egg");
    public static final Item WARDEN_SPAWN_EGG = item("warden_spawn_egg");
    public static final Item WITHER_SPAWN_EGG = item("wither_spawn_egg");

    private Items() {
    }

    private static Item register(String id, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(id), item);
    }

    private static Item item(String id) {
        return item(id, 64, COMMON);
    }

    private static Item item(String id, int maxStackSize, Rarity rarity) {
        return register(id, new Item(maxStackSize, rarity, UseAnim.NONE));
    }

    /**
     * Foods get only the EAT animation; the game's food items also carry nutrition and saturation
     * values, absent here.
     */
    private static Item food(String id, Rarity rarity) {
        return register(id, new Item(64, rarity, UseAnim.EAT));
    }

    private static Item block(String id, Block block) {
        return block(id, block, COMMON);
    }

    private static Item block(String id, Block block, Rarity rarity) {
        return register(id, new BlockItem(block, 64, rarity));
    }
}
