package com.ixtaza.gamblerrr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * Turns every item into a value in money using recipe-tree analysis.
 *
 * <p>Method: iterate the crafting recipes like a shortest-path problem. An item's value is the cheapest
 * craft available — the sum of its inputs, each priced at the cheapest value seen so far, divided by the
 * recipe's output count (cheapest ingredient among alternatives for tags). Base materials seed the
 * table, so every chain is anchored in real currency; items the recipes cannot reach get a rough
 * price from their rarity.
 *
 * The result is a snapshot applied for the whole server. Anything unpriced simply cannot be accepted
 * for money.
 */
public final class ItemValues {
    /**
     * Replaced as a whole by compute, and volatile, so readers on any thread see either the old or
     * the new complete map. Starts empty, so unit returns 0 for everything until the first
     * compute.
     */
    private static volatile Map<Item, Double> table = Map.of();

    /** Relaxation passes over the recipe set while propagating costs up the tree. */
    private static final int PASSES = 32;

    /** Items that can never be legitimately obtained, matched by exact id. */
    private static final Set<String> ILLEGAL = Set.of(
        "minecraft:bedrock", "minecraft:barrier", "minecraft:light",
        "minecraft:structure_void", "minecraft:structure_block", "minecraft:jigsaw",
        "minecraft:command_block", "minecraft:chain_command_block", "minecraft:repeating_command_block",
        "minecraft:command_block_minecart", "minecraft:debug_stick", "minecraft:spawner",
        "minecraft:trial_spawner", "minecraft:vault", "minecraft:reinforced_deepslate",
        "minecraft:budding_amethyst", "minecraft:end_portal_frame",
        "minecraft:test_block", "minecraft:test_instance_block"
    );

    private ItemValues() { }

    /** Unit value in cents, or 0 if the item has no value (cannot be deposited). */
    public static double unit(Item item) {
        // Items absent from the table are worth 0.
        Double v = table.get(item);
        return v == null ? 0.0 : v;
    }

    public static String id(Item item) {
        return BuiltInRegistries.ITEM.getKey(item).toString();
    }

    public static Item item(String id) {
        ResourceLocation rl = ResourceLocation.tryParse(id);
        return rl == null ? Items.AIR : BuiltInRegistries.ITEM.get(rl);
    }

    /** Items that must never pay out: the listed ids and every spawn egg. */
    public static boolean illegal(Item item) {
        String id = id(item);
        // Spawn eggs are matched by id suffix, not by listing each one.
        return ILLEGAL.contains(id) || id.endsWith("_spawn_egg");
    }

    /** Items that must never be redeemed for money: air and the mod's own items. */
    public static boolean blocked(Item item) {
        // Any id in this mod's namespace ("gamblerrr:") is blocked, together with air.
        return item == Items.AIR || id(item).startsWith(Gamblerrr.MODID + ":");
    }

    /** Whole cents a full stack of {@code stack} is worth (floored). */
    public static long stackValue(ItemStack stack) {
        if (stack.isEmpty()) return 0;
        // The 1e-9 epsilon keeps a product that lands just under a whole cent, like 2.9999999999,
        // flooring to 3 rather than 2.
        return (long) Math.floor(unit(stack.getItem()) * stack.getCount() + 1e-9);
    }

    /** Rebuild the price table from the live recipe set. Safe to call any time the server is up. */
    public static void compute(MinecraftServer server) {
        Map<Item, Double> v = new HashMap<>();
        BaseValues.forEach(v::put);

        List<Priced> recipes = collect(server);

        // Bellman-Ford style relaxation: keep lowering prices until no recipe finds a cheaper way.
        for (int pass = 0; pass < PASSES; pass++) {
            boolean changed = false;
            for (Priced r : recipes) {
                double cost = r.cost(v);
                if (!Double.isFinite(cost)) continue;
                // Every derived price is at least 0.1 cents, even when a large output count
                // divides a cheap input sum.
                cost = Math.max(0.1, cost);
                Double current = v.get(r.result());
                // The 1e-6 margin stops floating-point noise from counting as an improvement and
                // keeping the passes running.
                if (current == null || cost < current - 1e-6) {
                    v.put(r.result(), cost);
                    changed = true;
                }
            }
            // Stops early once a full pass lowers nothing. Otherwise it stops at PASSES, so very
            // deep chains may not settle.
            if (!changed) break;
        }

        // Freeze into the lookup table for every enabled, non-blocked item — derived where the graph
        // reaches, fallback where it can't.
        Map<Item, Double> out = new HashMap<>();
        // Items disabled by the overworld's feature flags get no price at all.
        FeatureFlagSet flags = server.overworld().enabledFeatures();
        for (Item item : BuiltInRegistries.ITEM) {
            if (blocked(item) || !item.isEnabled(flags)) continue;
            Double value = v.get(item);
            final double price;
            try {
                // A seeded or derived value always wins. Rarity pricing is used only where no
                // recipe reached the item.
                price = value != null ? value : fallback(item);
            } catch (RuntimeException e) {
                Gamblerrr.LOG.debug("Skipping unpriceable item {}: {}", item, e.toString());
                continue;
            }
            // Only positive prices are stored, which keeps "no entry" and "worth 0" the same thing
            // for unit().
            if (price > 0) out.put(item, price);
        }
        // Copied into an immutable map before publishing, so later changes to out cannot reach
        // readers.
        table = Map.copyOf(out);

        Gamblerrr.LOG.info("Priced {} items from {} recipes (diamond {}, netherite ingot {}, beacon {})",
            out.size(), recipes.size(),
            Money.format((long) unit(Items.DIAMOND)),
            Money.format((long) unit(Items.NETHERITE_INGOT)),
            Money.format((long) unit(Items.BEACON)));
    }

    /** Collect priceable crafting recipes as (result, count, ingredient alternatives). */
    private static List<Priced> collect(MinecraftServer server) {
        List<Priced> out = new ArrayList<>();
        for (RecipeHolder<?> holder : server.getRecipeManager().getRecipes()) {
            Recipe<?> recipe = holder.value();
            try {
                // Special recipes are skipped; their results are not priced from their
                // ingredients.
                if (recipe.isSpecial()) continue;
                ItemStack result = recipe.getResultItem(server.registryAccess());
                if (result.isEmpty() || blocked(result.getItem())) continue;

                List<List<Item>> ingredients = new ArrayList<>();
                boolean priceable = true;
                for (Ingredient ingredient : recipe.getIngredients()) {
                    // Empty ingredients are blank grid slots. They are skipped without making the
                    // recipe unpriceable.
                    if (ingredient.isEmpty()) continue;
                    List<Item> options = new ArrayList<>();
                    for (ItemStack shown : ingredient.getItems()) {
                        if (!shown.isEmpty()) options.add(shown.getItem());
                    }
                    // An ingredient with no concrete items cannot be priced, so the whole recipe
                    // is dropped.
                    if (options.isEmpty()) { priceable = false; break; }
                    ingredients.add(options);
                }
                if (priceable && !ingredients.isEmpty()) {
                    // Output count is at least 1, so cost() never divides by zero.
                    out.add(new Priced(result.getItem(), Math.max(1, result.getCount()), ingredients));
                }
            } catch (RuntimeException e) {
                Gamblerrr.LOG.debug("Skipping recipe {} while pricing: {}", holder.id(), e.toString());
            }
        }
        return out;
    }

    /** Rough prices for items the recipe graph cannot reach, based on rarity. */
    private static double fallback(Item item) {
        try {
            Rarity rarity = item.getDefaultInstance().getRarity();
            // A null rarity is priced like COMMON.
            if (rarity == null) return 5.0;
            return switch (rarity) {
                case COMMON -> 5.0;
                case UNCOMMON -> 150.0;
                case RARE -> 800.0;
                case EPIC -> 4000.0;
                default -> 5.0;
            };
        } catch (RuntimeException e) {
            return 5.0;
        }
    }

    /** One recipe: its result, output count and the alternatives for each ingredient. */
    private record Priced(Item result, int count, List<List<Item>> groups) {
        /**
         * Sums the cheapest priced option for each slot, then divides by the output count. For
         * example, three slots at 10 cents each with an output of 4 gives 7.5 per item. Any slot
         * with no priced option makes the cost infinite, and compute then skips it.
         */
        double cost(Map<Item, Double> values) {
            double sum = 0;
            for (List<Item> group : groups) {
                double cheapest = Double.POSITIVE_INFINITY;
                for (Item option : group) {
                    Double v = values.get(option);
                    if (v != null && v < cheapest) cheapest = v;
                }
                if (Double.isInfinite(cheapest)) return Double.POSITIVE_INFINITY;
                sum += cheapest;
            }
            return sum / count;
        }
    }
}
