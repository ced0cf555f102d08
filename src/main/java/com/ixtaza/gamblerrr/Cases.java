/*
 * Defines loot cases as weighted drop lists and prices them from item values. defs builds the
 * fixed list of cases with price 0, which build replaces. For each case, build computes the
 * expected worth of one roll from ItemValues.unit, sets the price to that worth divided by
 * Rules.CASE_RTP and rounded up, and leaves out any case that would pay nothing. Case.roll picks
 * one drop with probability proportional to its weight.
 */
package com.ixtaza.gamblerrr;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class Cases {
	/**
	 * One outcome: count copies of item, picked with chance weight over the case's total weight;
	 * the same item can appear in several drops with different counts.
	 */
	public record Drop(Item item, int count, int weight) {}

	public record Case(String id, Item icon, List<Drop> drops, long price) {
		/**
		 * Recomputed on every call; for starter, 300+220+180+120+110+50+30+15+4+1 gives 1030.
		 */
		public int totalWeight() {
			int sum = 0;
			for (Drop d : drops) sum += d.weight();
			return sum;
		}

		public Drop roll(RandomSource random) {
			// r is uniform in 0 to total-1, and each drop claims a band as wide as its weight, in
			// list order; in starter, r from 0 to 299 gives cobblestone, 300 to 519 oak logs, and
			// only r = 1029 the 8-diamond drop. The total must be positive for nextInt.
			int r = random.nextInt(totalWeight());
			for (Drop d : drops) {
				r -= d.weight();
				if (r < 0) return d;
			}
			// Reached only if subtracting every weight leaves r non-negative, in which case the
			// last drop is returned.
			return drops.get(drops.size() - 1);
		}
	}

	private Cases() {}

	private static Drop d(Item item, int count, int weight) {
		return new Drop(item, count, weight);
	}

	private static List<Case> defs() {
		List<Case> c = new ArrayList<>();
		c.add(new Case("starter", Items.CHEST, List.of(
			d(Items.COBBLESTONE, 64, 300), d(Items.OAK_LOG, 16, 220), d(Items.COAL, 16, 180),
			d(Items.COPPER_INGOT, 16, 120), d(Items.IRON_INGOT, 4, 110), d(Items.GOLD_INGOT, 4, 50),
			d(Items.LAPIS_LAZULI, 16, 30), d(Items.DIAMOND, 1, 15), d(Items.EMERALD, 8, 4), d(Items.DIAMOND, 8, 1)), 0));

		c.add(new Case("miner", Items.IRON_PICKAXE, List.of(
			d(Items.IRON_INGOT, 12, 260), d(Items.REDSTONE, 64, 200), d(Items.GOLD_INGOT, 12, 160),
			d(Items.LAPIS_LAZULI, 32, 140), d(Items.DIAMOND, 4, 120), d(Items.EMERALD, 8, 60),
			d(Items.DIAMOND, 16, 35), d(Items.ANCIENT_DEBRIS, 2, 18), d(Items.NETHERITE_INGOT, 1, 6),
			d(Items.NETHERITE_INGOT, 4, 1)), 0));

		c.add(new Case("ocean", Items.HEART_OF_THE_SEA, List.of(
			d(Items.COD, 32, 260), d(Items.PRISMARINE_SHARD, 32, 200), d(Items.PRISMARINE_CRYSTALS, 16, 150),
			d(Items.SPONGE, 4, 120), d(Items.NAUTILUS_SHELL, 4, 90), d(Items.TURTLE_HELMET, 1, 60),
			d(Items.NAUTILUS_SHELL, 16, 40), d(Items.TRIDENT, 1, 20), d(Items.HEART_OF_THE_SEA, 2, 8),
			d(Items.CONDUIT, 1, 2), d(Items.CONDUIT, 6, 1)), 0));

		c.add(new Case("mobs", Items.ZOMBIE_HEAD, List.of(
			d(Items.ROTTEN_FLESH, 64, 250), d(Items.BONE, 64, 200), d(Items.GUNPOWDER, 32, 170),
			d(Items.ENDER_PEARL, 16, 130), d(Items.SLIME_BALL, 32, 100), d(Items.PHANTOM_MEMBRANE, 8, 70),
			d(Items.WITHER_SKELETON_SKULL, 1, 40), d(Items.TOTEM_OF_UNDYING, 2, 25), d(Items.DRAGON_HEAD, 1, 8),
			d(Items.NETHER_STAR, 1, 3)), 0));

		c.add(new Case("nether", Items.MAGMA_CREAM, List.of(
			d(Items.QUARTZ, 32, 260), d(Items.GOLD_INGOT, 16, 200), d(Items.BLAZE_ROD, 8, 170),
			d(Items.MAGMA_CREAM, 12, 120), d(Items.GHAST_TEAR, 4, 100), d(Items.WITHER_SKELETON_SKULL, 1, 60),
			d(Items.ANCIENT_DEBRIS, 4, 50), d(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE, 1, 25),
			d(Items.NETHERITE_INGOT, 2, 12), d(Items.NETHER_STAR, 1, 3)), 0));

		c.add(new Case("end", Items.ENDER_EYE, List.of(
			d(Items.ENDER_PEARL, 16, 260), d(Items.CHORUS_FRUIT, 32, 200), d(Items.SHULKER_SHELL, 2, 160),
			d(Items.ENDER_EYE, 12, 140), d(Items.PHANTOM_MEMBRANE, 8, 100), d(Items.SHULKER_SHELL, 8, 70),
			d(Items.DRAGON_BREATH, 8, 40), d(Items.ELYTRA, 1, 20), d(Items.DRAGON_HEAD, 1, 8),
			d(Items.DRAGON_EGG, 1, 2)), 0));

		c.add(new Case("legend", Items.NETHER_STAR, List.of(
			d(Items.DIAMOND_BLOCK, 2, 260), d(Items.NETHERITE_INGOT, 2, 200), d(Items.TOTEM_OF_UNDYING, 2, 170),
			d(Items.TRIDENT, 1, 120), d(Items.HEART_OF_THE_SEA, 1, 100), d(Items.ELYTRA, 1, 80),
			d(Items.NETHER_STAR, 1, 45), d(Items.ENCHANTED_GOLDEN_APPLE, 4, 20), d(Items.BEACON, 2, 4),
			d(Items.DRAGON_EGG, 1, 1), d(Items.NETHERITE_BLOCK, 3, 1)), 0));

		c.add(new Case("enchant", Items.ENCHANTING_TABLE, List.of(
			d(Items.ENCHANTED_BOOK, 1, 260), d(Items.ENCHANTED_BOOK, 2, 220), d(Items.ENCHANTED_BOOK, 3, 180),
			d(Items.ENCHANTED_BOOK, 4, 150), d(Items.ENCHANTED_BOOK, 5, 120), d(Items.ENCHANTED_BOOK, 6, 90),
			d(Items.ENCHANTED_BOOK, 8, 70), d(Items.DIAMOND_SWORD, 1, 40), d(Items.DIAMOND_PICKAXE, 1, 30),
			d(Items.NETHERITE_PICKAXE, 1, 10), d(Items.ELYTRA, 1, 6), d(Items.BOW, 1, 12),
			d(Items.TRIDENT, 1, 4)), 0));

		c.add(new Case("contraband", Items.BARRIER, List.of(
			d(Items.NETHERITE_INGOT, 2, 300), d(Items.NETHERITE_BLOCK, 1, 200), d(Items.DRAGON_EGG, 1, 120),
			d(Items.BEACON, 2, 100), d(Items.ELYTRA, 2, 80), d(Items.NETHER_STAR, 4, 50),
			d(Items.DRAGON_EGG, 8, 20), d(Items.SPAWNER, 1, 12), d(Items.END_PORTAL_FRAME, 4, 8),
			d(Items.BEDROCK, 4, 5), d(Items.BARRIER, 8, 3), d(Items.COMMAND_BLOCK, 1, 1)), 0));
		// The returned list is unmodifiable, and List.of makes each drops list unmodifiable as
		// well.
		return List.copyOf(c);
	}

	public static List<Case> build() {
		List<Case> out = new ArrayList<>();
		for (Case def : defs()) {
			// Summed as a long here, while the division below uses the case's int totalWeight().
			long totalWeight = 0;
			double value = 0.0;
			boolean hasPositive = false;
			for (Drop drop : def.drops()) {
				totalWeight += drop.weight();
				// per is a drop's worth floored to a whole unit; the 1e-9 keeps a product such as
				// 0.9999999999 from flooring to 0. It serves only to check that at least one drop
				// is worth 1 or more.
				long per = (long) Math.floor(ItemValues.unit(drop.item()) * drop.count() + 1e-9);
				if (per > 0) hasPositive = true;
				// Adds weight/total times the drop's worth, so value ends as the expected worth of
				// one roll; for example, a weight-300 drop in a total of 1030 adds 300/1030 of
				// unit value times count.
				value += (double) drop.weight() / def.totalWeight() * ItemValues.unit(drop.item()) * drop.count();
			}
			// A case where no drop reaches 1, or whose weights sum to 0 or less, is dropped here
			// before any price is taken from its value.
			if (!hasPositive || totalWeight <= 0) continue;
			// Price the case so the expected payout is 90% of its cost
			long price = Math.max(1L, (long) Math.ceil(value / Rules.CASE_RTP));
			// The new Case keeps the id, icon and drops of the definition and carries only the
			// computed price.
			out.add(new Case(def.id(), def.icon(), def.drops(), price));
		}
		return List.copyOf(out);
	}
}
