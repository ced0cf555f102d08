/*
 * Checks the rules behind the economy directly, without chat commands: item prices, money
 * formatting, the sell cut, slot, wheel and case odds, saving accounts, and how Economy refuses
 * bad requests. Most checks compare against numbers worked out by hand, so a change to a price,
 * weight or payout shows up as a changed constant here. A fixed RandomSource makes a case roll
 * land on a chosen weight position.
 */
package com.ixtaza.gamblerrr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.HostFixture;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.LongFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.UseAnim;
import org.junit.jupiter.api.Test;

class GamblerrrRulesTest extends HostFixture {
    /**
     * A RandomSource whose nextInt always returns r and whose nextDouble always returns 0, so a
     * weighted roll lands on the entry covering position r.
     */
    private static RandomSource fixed(int r) {
        return new RandomSource() {
            public int nextInt(int bound) {
                return r;
            }

            public double nextDouble() {
                return 0;
            }
        };
    }

    @Test
    void itemPricingSeedsRelaxesRecipesAndFallsBackOnRarity() {
        assertEquals(500, ItemValues.unit(Items.DIAMOND));
        // Expected prices of crafted items are written as ingredient counts times ingredient
        // prices, summed.
        assertEquals(5 * 1 + 10_000 + 3 * 30, ItemValues.unit(Items.BEACON));
        assertEquals(4 * 2_000 + 4 * 70, ItemValues.unit(Items.NETHERITE_INGOT));
        assertEquals((8 / 4.0 * 2) / 4, ItemValues.unit(Items.STICK));
        assertEquals(150, ItemValues.unit(Items.DRAGON_BREATH));
        assertEquals(5, ItemValues.unit(Items.STONE));
        // Air has no value.
        assertEquals(0, ItemValues.unit(Items.AIR));
        for (Cases.Case c : Economy.cases()) {
            double expected = 0;
            // Expected value of one opening: each drop's chance, its weight over the total weight,
            // times its unit price and count.
            for (Cases.Drop d : c.drops()) expected += (double) d.weight() / c.totalWeight() * ItemValues.unit(d.item()) * d.count();
            // The price must be the smallest whole number of cents whose 90% covers the expected
            // value: with an expected 900.5, 1000 gives 900, which is too little, so the price is
            // 1001, and 1000 × 0.9 = 900 stays under 900.5 as the lower check needs.
            assertTrue(expected <= 0.9 * c.price() + 1e-6 && expected > 0.9 * (c.price() - 1), c.id());
        }
        assertEquals(9, Economy.cases().size());
    }

    @Test
    void gamblerrrItemsGetNoPrice() {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(Gamblerrr.MODID, "chip");
        // getOptional comes first so a second run in the same program does not register the id
        // again.
        Item chip = BuiltInRegistries.ITEM.getOptional(id)
            .orElseGet(() -> BuiltInRegistries.ITEM.register(id, new Item(64, Rarity.COMMON, UseAnim.NONE)));
        // Prices are recomputed after the registration so the new item is seen; an item of the
        // mod's own namespace gets 0.
        Economy.refresh();
        assertEquals(0, ItemValues.unit(chip));
        assertTrue(ItemValues.unit(Items.STONE) > 0);
    }

    @Test
    void moneyFormatsRoundsAndShowsOdds() {
        assertEquals("$1,234.56", Money.format(123_456));
        assertEquals("-$1.50", Money.format(-150));
        assertEquals("$0.05", Money.format(5));
        // Dollars round to the nearest cent: 0.004 gives 0 and 0.006 gives 1.
        assertEquals(1999, Money.fromDollars(19.99));
        assertEquals(0, Money.fromDollars(0.004));
        assertEquals(1, Money.fromDollars(0.006));
        // 1.5 keeps two decimals, while 2.0 and 12.34 show as whole numbers.
        assertEquals("1.50x", Money.multiplier(1.5));
        assertEquals("2x", Money.multiplier(2.0));
        assertEquals("12x", Money.multiplier(12.34));
        // Odds are one over the chance: 0.0008 gives 1,250, 0.4 gives 2.50, and a chance of 0
        // shows "-".
        assertEquals("-", Money.odds(0));
        assertEquals("1 in 1,250", Money.odds(0.0008));
        assertEquals("1 in 20", Money.odds(0.05));
        assertEquals("1 in 2.50", Money.odds(0.4));
    }

    @Test
    void sellPriceIsEightyFivePercentFloored() {
        // 85% of 999 is 849.15, floored to 849; one cent gives 0.85, floored to 0.
        assertEquals(849, Rules.sellPrice(999));
        assertEquals(0, Rules.sellPrice(1));
    }

    @Test
    void slotsScoreTheBestRunScaledToNinetyPercent() {
        // bestRun yields {symbol, run length} for the best run of equal adjacent symbols; the run
        // may close the row, as with the three 0s here.
        assertArrayEquals(new int[] {0, 3}, Slots.bestRun(new int[] {1, 2, 0, 0, 0}));
        assertArrayEquals(new int[] {2, 4}, Slots.bestRun(new int[] {2, 2, 2, 2, 1}));
        assertArrayEquals(new int[] {7, 5}, Slots.bestRun(new int[] {7, 7, 7, 7, 7}));
        // A run of two scores nothing, so two such runs still pay 0.
        assertEquals(0, Slots.payoutMultiplier(new int[] {0, 0, 1, 1, 0}));
        assertEquals(0.9, Slots.rtp(), 1e-9);
        // Five of symbol 7 pays 1000 times what three of symbol 0 pays.
        assertEquals(Slots.multiplier(0, 3) / 3, Slots.multiplier(7, 5) / 3000, 1e-12);
        // A reel shows the star with chance 2/275 and netherite with 3/275; the luck of a
        // four-star result is the chance of it or better: four stars with the odd reel at either
        // end, five stars, or five netherite.
        double star = 2 / 275.0, netherite = 3 / 275.0;
        assertEquals(2 * Math.pow(star, 4) * (1 - star) + Math.pow(star, 5) + Math.pow(netherite, 5),
            Slots.luckOf(Slots.multiplier(7, 4)), 1e-18);
    }

    @Test
    void wheelPutsABlankBeforeEachPrizeAndReturnsUnderNinetyPercent() {
        // 34 slices, a blank before each of 17 prizes, so prizes sit at odd indices such as 33.
        assertEquals(34, Wheel.SLICES.size());
        assertEquals(new Wheel.Slice(0, 27), Wheel.SLICES.get(14));
        assertEquals(new Wheel.Slice(0, 26), Wheel.SLICES.get(16));
        assertEquals(new Wheel.Slice(100, 1), Wheel.SLICES.get(33));
        // The total weight is 1039 and the weighted prize multipliers add up to 934, a return just
        // under 90%.
        assertEquals(934 / 1039.0, Wheel.rtp(), 1e-12);
        assertEquals(1.0, Wheel.luckOf(1));
        assertEquals(219 / 1039.0, Wheel.luckOf(1.5), 1e-12);
    }

    @Test
    void caseRollsByWeight() {
        Cases.Case starter = Economy.findCase("starter");
        // By cumulative weight, cobblestone covers positions 0 to 299, oak log starts at 300, and
        // position 1029 falls on the diamond drop.
        assertEquals(Items.COBBLESTONE, starter.roll(fixed(299)).item());
        assertEquals(Items.OAK_LOG, starter.roll(fixed(300)).item());
        assertEquals(new Cases.Drop(Items.DIAMOND, 8, 1), starter.roll(fixed(1029)));
    }

    @Test
    void economyDataSavesAndLoadsEveryField() {
        // A fresh EconomyData from the factory, filled below with a distinct value per field so a
        // swapped field fails.
        EconomyData data = EconomyData.FACTORY.constructor().get();
        UUID id = UUID.randomUUID();
        EconomyData.Account a = data.account(id);
        a.balance = -5; a.name = "Alex"; a.casesOpened = 1; a.spent = 2; a.won = 3; a.sold = 4; a.best = 5;
        a.upgrades = 6; a.upgradesWon = 7; a.luckCount = 8; a.luckOdds = 0.25;
        a.luckItem = "minecraft:diamond"; a.luckGame = "cases"; a.addAttempt("slots", 9);
        // Saves into an empty tag and reads it back with the factory's deserializer.
        EconomyData.Account b = EconomyData.FACTORY.deserializer().apply(data.save(new CompoundTag(), null), null).account(id);
        assertEquals(List.of(-5L, 1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L),
            List.of(b.balance, b.casesOpened, b.spent, b.won, b.sold, b.best, b.upgrades, b.upgradesWon, (long) b.luckCount));
        assertEquals(List.of("Alex", "minecraft:diamond", "cases", 0.25), List.of(b.name, b.luckItem, b.luckGame, b.luckOdds));
        assertEquals(Map.of("slots", 9L), b.attempts);
        CompoundTag entry = new CompoundTag();
        entry.put("id", NbtUtils.createUUID(id));
        ListTag players = new ListTag();
        players.add(entry);
        CompoundTag old = new CompoundTag();
        old.put("players", players);
        // An entry saved with only its id loads with luckOdds 1 rather than 0.
        assertEquals(1, EconomyData.FACTORY.deserializer().apply(old, null).account(id).luckOdds);
    }

    @Test
    void economyRefusesBadRequestsWithoutCharging() {
        ServerPlayer alex = host.join("Alex", false);
        ServerPlayer bo = host.join("Bo", false);
        assertTrue(Economy.openCaseOutcome(alex, "nope", 1).message().startsWith("Unknown case 'nope'. Available: starter, "));
        assertEquals("You can open between 1 and 5 cases at once.", Economy.openCaseOutcome(alex, "starter", 0).message());
        assertEquals("You can open between 1 and 5 cases at once.", Economy.openCaseOutcome(alex, "starter", 6).message());
        assertTrue(Economy.openCaseOutcome(alex, "starter", 5).message().startsWith("You need $"));
        // The same three refusals are checked for each bet game, the upgrader at both ends of its
        // target range.
        for (LongFunction<Economy.Outcome> game : List.<LongFunction<Economy.Outcome>>of(b -> Economy.spinSlotsOutcome(alex, b),
                b -> Economy.spinWheelOutcome(alex, b), b -> Economy.upgradeOutcome(alex, b, 1.125), b -> Economy.upgradeOutcome(alex, b, 180))) {
            assertEquals("The bet must be at least $0.01.", game.apply(0).message());
            // 10,000,001 cents is one cent over $100,000.00.
            assertEquals("The maximum bet is $100,000.00.", game.apply(10_000_001).message());
            assertEquals("You need $0.01 but only have $0.00.", game.apply(1).message());
        }
        // 180.01 is over the ceiling, while NaN and 0 are refused as not positive.
        assertEquals("Target multiplier must be between 1.13x and 180x.", Economy.upgradeOutcome(alex, 1, 180.01).message());
        assertEquals("Target multiplier must be a positive number.", Economy.upgradeOutcome(alex, 1, Double.NaN).message());
        assertEquals("Target multiplier must be a positive number.", Economy.upgradeOutcome(alex, 1, 0).message());
        Economy.adjust(alex, 100, 1);
        // Alex holds 100 cents, so transfers of 0, of a negative amount or of 101 all return
        // false.
        assertFalse(Economy.transfer(alex, bo, 0));
        assertFalse(Economy.transfer(alex, bo, -5));
        assertFalse(Economy.transfer(alex, bo, 101));
        assertEquals(0, Economy.adjust(alex, 101, -1));
        assertEquals(0, Economy.balanceOf(bo));
        // None of the refused requests moved money or counted as spending.
        assertEquals(0, Economy.account(alex).spent);
    }
}
