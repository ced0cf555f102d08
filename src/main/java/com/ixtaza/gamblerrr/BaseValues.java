/*
 * Builds a fixed table from items to base values in cents once, when the class is initialized, and
 * exposes it only through forEach. The static block fills the table in a set order: Item constants
 * first, then each registered item whose path ends in _spawn_egg at 25,000, then entries looked up
 * by id string. A later put for the same item replaces the earlier value, so the id-based boss egg
 * entries override the generic egg value only because they come after the loop.
 */
package com.ixtaza.gamblerrr;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

// Hand-tuned base value (cents) per item for the things worth calling out explicitly.
// All the spawn eggs are picked up generically below (any item ending in "_spawn_egg")
// instead of being listed one by one.
public final class BaseValues {
	/**
	 * Values are cents stored as doubles; the LinkedHashMap keeps first-insertion order for
	 * forEach, and putting an item again changes its value without moving its position.
	 */
	private static final Map<Item, Double> VALUES = new LinkedHashMap<>();

	static {
		// Commons
		put(1, Items.DIRT, Items.COBBLESTONE, Items.COBBLED_DEEPSLATE, Items.SAND, Items.RED_SAND, Items.GRAVEL,
			Items.NETHERRACK, Items.END_STONE, Items.GRANITE, Items.DIORITE, Items.ANDESITE, Items.TUFF,
			Items.CALCITE, Items.BASALT, Items.BLACKSTONE, Items.KELP, Items.WHEAT_SEEDS, Items.SNOWBALL);
		put(2, Items.SOUL_SAND, Items.SOUL_SOIL, Items.BAMBOO, Items.ROTTEN_FLESH);
		put(3, Items.FLINT, Items.SUGAR_CANE, Items.CACTUS, Items.CLAY_BALL, Items.MOSS_BLOCK);
		put(4, Items.WHEAT, Items.CARROT, Items.POTATO, Items.BEETROOT, Items.EGG, Items.MELON_SLICE);
		put(6, Items.APPLE, Items.STRING, Items.BONE, Items.INK_SAC, Items.FEATHER);
		put(8, Items.OAK_LOG, Items.SPRUCE_LOG, Items.BIRCH_LOG, Items.JUNGLE_LOG, Items.ACACIA_LOG,
			Items.DARK_OAK_LOG, Items.MANGROVE_LOG, Items.CHERRY_LOG, Items.CRIMSON_STEM, Items.WARPED_STEM,
			Items.SPIDER_EYE, Items.REDSTONE, Items.COD, Items.SALMON);
		put(10, Items.PORKCHOP, Items.BEEF, Items.CHICKEN, Items.MUTTON, Items.RABBIT, Items.COAL, Items.RAW_COPPER,
			Items.GLOWSTONE_DUST);
		put(12, Items.LAPIS_LAZULI, Items.QUARTZ, Items.AMETHYST_SHARD);
		put(15, Items.RABBIT_HIDE, Items.PRISMARINE_SHARD);
		put(20, Items.LEATHER, Items.PRISMARINE_CRYSTALS, Items.CHORUS_FRUIT);
		put(25, Items.GUNPOWDER, Items.SLIME_BALL);
		put(30, Items.OBSIDIAN, Items.HONEYCOMB, Items.GLOW_INK_SAC, Items.PUFFERFISH);
		// Valuables
		put(40, Items.RAW_IRON);
		put(60, Items.ENDER_PEARL);
		put(70, Items.RAW_GOLD);
		put(80, Items.BLAZE_ROD, Items.PHANTOM_MEMBRANE, Items.BREEZE_ROD);
		put(120, Items.RABBIT_FOOT);
		put(150, Items.EMERALD);
		put(200, Items.GHAST_TEAR, Items.SPONGE);
		put(300, Items.SADDLE, Items.NAME_TAG);
		put(400, Items.NAUTILUS_SHELL);
		put(500, Items.DIAMOND, Items.SHULKER_SHELL);
		put(600, Items.ECHO_SHARD);
		// Endgame valuables
		put(2_000, Items.ANCIENT_DEBRIS, Items.WITHER_SKELETON_SKULL);
		put(2_500, Items.TOTEM_OF_UNDYING);
		put(3_000, Items.TRIDENT, Items.HEART_OF_THE_SEA, Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE, Items.HEAVY_CORE);
		put(5_000, Items.ENCHANTED_GOLDEN_APPLE, Items.DRAGON_HEAD);
		put(8_000, Items.ELYTRA);
		put(10_000, Items.NETHER_STAR);
		put(50_000, Items.DRAGON_EGG);

		// Every spawn egg defaults to a nice base value
		for (Item item : BuiltInRegistries.ITEM) {
			// Scans the item registry as it stands when this class initializes, so an item
			// registered later gets no default egg value.
			if (BuiltInRegistries.ITEM.getKey(item).getPath().endsWith("_spawn_egg")) {
				VALUES.put(item, 25_000.0);
			}
		}
		// A few boss spawn eggs get a higher value
		put(2_000_000, "minecraft:ender_dragon_spawn_egg", "minecraft:wither_spawn_egg");
		// Runs after the egg loop, so these ids and those just above replace the 25,000 default;
		// for example, the warden egg ends at 200,000 rather than 25,000.
		put(200_000, "minecraft:warden_spawn_egg", "minecraft:elder_guardian_spawn_egg");

		// Ridiculous stuff
		put(250_000, "minecraft:bedrock", "minecraft:barrier", "minecraft:structure_void", "minecraft:light");
		put(50_000, "minecraft:reinforced_deepslate", "minecraft:budding_amethyst");
		put(100_000, "minecraft:end_portal_frame");
		put(250_000, "minecraft:spawner", "minecraft:trial_spawner", "minecraft:jigsaw", "minecraft:structure_block",
			"minecraft:test_block", "minecraft:test_instance_block");
		put(150_000, "minecraft:vault");
		put(1_000_000, "minecraft:command_block", "minecraft:chain_command_block", "minecraft:repeating_command_block",
			"minecraft:command_block_minecart");
		put(5_000_000, "minecraft:debug_stick");

		// Rare-ish + variant items
		put(200, "minecraft:petrified_oak_slab");
		put(300, "minecraft:frogspawn");
		put(10, "minecraft:knowledge_book");
		// The map is keyed by Item alone, so every potion variant shares one value here, whatever
		// its contents.
		put(3, "minecraft:potion", "minecraft:splash_potion", "minecraft:lingering_potion");
		put(5, "minecraft:tipped_arrow", "minecraft:suspicious_stew", "minecraft:firework_star");
		put(300, "minecraft:enchanted_book", "minecraft:ominous_bottle", "minecraft:player_head");
		put(150, "minecraft:goat_horn");
		put(20, "minecraft:written_book", "minecraft:filled_map");
		// Infested blocks, farmland and dirt path are valued like plain stone and dirt
		put(1, "minecraft:infested_stone", "minecraft:infested_cobblestone", "minecraft:infested_stone_bricks",
			"minecraft:infested_mossy_stone_bricks", "minecraft:infested_cracked_stone_bricks",
			"minecraft:infested_chiseled_stone_bricks", "minecraft:infested_deepslate", "minecraft:farmland",
			"minecraft:dirt_path");
	}

	private BaseValues() {}

	/**
	 * Gives each listed item the same value and replaces any value it already had.
	 */
	private static void put(double cents, Item... items) {
		for (Item item : items) VALUES.put(item, cents);
	}

	private static void put(double cents, String... ids) {
		for (String id : ids) {
			// tryParse yields null for a malformed id and getOptional is empty for an id not in
			// the registry; either way the id is skipped without error and the table is left
			// unchanged for it.
			ResourceLocation key = ResourceLocation.tryParse(id);
			if (key != null) BuiltInRegistries.ITEM.getOptional(key).ifPresent(item -> VALUES.put(item, cents));
		}
	}

	/**
	 * Hands each entry to the consumer in insertion order; the map itself is never returned, so
	 * callers cannot add or change values.
	 */
	public static void forEach(BiConsumer<Item, Double> consumer) {
		VALUES.forEach(consumer);
	}
}
