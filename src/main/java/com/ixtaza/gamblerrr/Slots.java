package com.ixtaza.gamblerrr;

import java.util.Arrays;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** Symbol table and payout rules shared by server and client. */
public final class Slots {

    /** A reel symbol: its reel weight and raw payout multipliers per match length. */
    public record Symbol(Item item, int weight, double threeOfAKind, double fourOfAKind, double fiveOfAKind) {}

    /**
     * List order is the symbol index used by chance(), roll(), bestRun() and CHANCES, so
     * reordering changes every stored index. Weights sum to 275, so cobblestone lands 120/275 ≈
     * 0.436 of the time.
     */
    public static final List<Symbol> SYMBOLS = List.of(
            new Symbol(Items.COBBLESTONE, 120, 3, 10, 40),
            new Symbol(Items.IRON_INGOT, 70, 4, 14, 60),
            new Symbol(Items.GOLD_INGOT, 40, 6, 20, 90),
            new Symbol(Items.LAPIS_LAZULI, 22, 8, 28, 130),
            new Symbol(Items.DIAMOND, 12, 15, 60, 300),
            new Symbol(Items.EMERALD, 6, 25, 100, 500),
            new Symbol(Items.NETHERITE_INGOT, 3, 60, 250, 1200),
            new Symbol(Items.NETHER_STAR, 2, 120, 600, 3000));

    /**
     * With 8 symbols, 8^5 = 32768 lines are walked per sweep. Adding reels or symbols grows this
     * as n^REELS.
     */
    public static final int REELS = 5;

    /** Scales the raw payout table so the paid RTP comes out at 0.9. */
    private static final double SCALE = Rules.SLOTS_RTP / rawRtp();

    /** chanceOf memoisation. -1 = not computed yet. Indexed [symbol][matchLength]. */
    private static final double[][] CHANCES = chanceTable();

    private Slots() {
    }

    public static int totalWeight() {
        int total = 0;
        for (Symbol s : SYMBOLS) total += s.weight();
        return total;
    }

    /** How often the symbol appears on a single reel, 0-1, derived from the weights. */
    public static double chance(int index) {
        // Recomputes the total on each call. The cast keeps the division from truncating to 0.
        return (double) SYMBOLS.get(index).weight() / totalWeight();
    }

    private static double rawRtp() {
        return sweep(null);
    }

    /**
     * Walks every combination of a line and adds up the payout the line scores (or,
     * when {@code want} is set, the probability of the line scoring that exact
     * streak). One walk serves both the RTP calibration and every chanceOf() query.
     */
    private static double sweep(int[] want) {
        int n = SYMBOLS.size();
        int[] reels = new int[REELS];
        double acc = 0;
        // n^REELS is at most 32768 combinations: small enough to walk every time.
        for (int combo = 0, total = (int) Math.pow(n, REELS); combo < total; combo++) {
            // Decodes combo as base-n digits, with reel 0 the lowest digit. For example, combo 9
            // with n = 8 gives reels {1, 1, 0, 0, 0}.
            int c = combo;
            // Reels are independent, so the line's probability is the product of the per-reel
            // chances. Over all combos these products sum to 1.
            double weightOfLine = 1;
            for (int r = 0; r < REELS; r++) {
                reels[r] = c % n;
                c /= n;
                weightOfLine *= chance(reels[r]);
            }

            int[] best = bestRun(reels);
            if (want == null) {
                // A line with no run has length 0, and rawMultiplier() gives 0 for it, so losing
                // lines add nothing.
                acc += weightOfLine * rawMultiplier(best[0], best[1]);
            } else if (best[0] == want[0] && best[1] == want[1]) {
                acc += weightOfLine;
            }
        }
        return acc;
    }

    /** Unscaled payout for a run of {@code length} of the symbol; 0 below three. */
    private static double rawMultiplier(int symbol, int length) {
        Symbol s = SYMBOLS.get(symbol);
        return switch (length) {
            case 3 -> s.threeOfAKind();
            case 4 -> s.fourOfAKind();
            case 5 -> s.fiveOfAKind();
            default -> 0;
        };
    }

    /**
     * Combination on a single payline: the highest-paying run of at least three
     * identical adjacent symbols anywhere on the line.
     * {@code {symbol, 0}} means there is no combination.
     */
    public static int[] bestRun(int[] line) {
        // Needs a non-empty line, since line[0] is read.
        int runSymbol = line[0];
        int runLength = 1;

        int bestSymbol = line[0];
        // Length 0 pays 0, so the first run of three or more always replaces it.
        int bestLength = 0;
        // Runs to line.length inclusive so the last run is closed and scored.
        for (int i = 1; i <= line.length; i++) {
            if (i < line.length && line[i] == runSymbol) {
                runLength++;
                continue;
            }
            // A strict comparison means an equal-paying later run keeps the earlier one. A
            // five-symbol line only fits one run of three or more anyway.
            if (runLength >= 3 && rawMultiplier(runSymbol, runLength) > rawMultiplier(bestSymbol, bestLength)) {
                bestSymbol = runSymbol;
                bestLength = runLength;
            }
            if (i < line.length) {
                runSymbol = line[i];
                runLength = 1;
            }
        }
        return new int[]{bestSymbol, bestLength};
    }

    /** Combination multiplier actually paid to the player. */
    public static double multiplier(int symbol, int length) {
        return rawMultiplier(symbol, length) * SCALE;
    }

    /** Payout multiplier for a set of reels: the best run on the line, scaled. */
    public static double payoutMultiplier(int[] reels) {
        int[] best = bestRun(reels);
        return multiplier(best[0], best[1]);
    }

    public static int roll(RandomSource random) {
        // Walks the cumulative weights. For example, r = 130 passes cobblestone (120) and stops
        // inside iron, giving index 1.
        int r = random.nextInt(totalWeight());
        for (int i = 0; i < SYMBOLS.size(); i++) {
            r -= SYMBOLS.get(i).weight();
            if (r < 0) return i;
        }
        // Only reached if the subtracted weights fall short of totalWeight().
        return 0;
    }

    /**
     * How lucky that result was: the chance, 0-1, that a spin pays at least
     * {@code multiplier}, summed over every combination whose multiplier reaches it.
     */
    public static double luckOf(double multiplier) {
        double total = 0;
        for (int i = 0; i < SYMBOLS.size(); i++) {
            for (int length = 3; length <= REELS; length++) {
                // Scaled multipliers are floating point, so the 1e-9 tolerance still counts an
                // exact match. Each pair is a distinct exact best run, so the chances add without
                // overlap.
                if (multiplier(i, length) >= multiplier - 1e-9) total += chanceOf(i, length);
            }
        }
        return total;
    }

    /**
     * Chance, 0-1, that a single payline scores a best run of exactly {@code length}
     * (3-5) of {@code symbol}, using the same rule that scores real spins.
     * Memoised per pair.
     */
    public static double chanceOf(int symbol, int length) {
        // Lengths outside 3..REELS return 0 without touching the table.
        if (length < 3 || length > REELS) return 0;
        double[] row = CHANCES[symbol];
        // Negative marks an empty slot, because a real probability is never below 0.
        if (row[length] < 0) row[length] = sweep(new int[]{symbol, length});
        return row[length];
    }

    /** Filled with -1, 6 slots per symbol: the unused slots 0-2 let length index directly. */
    private static double[][] chanceTable() {
        double[][] table = new double[SYMBOLS.size()][REELS + 1];
        for (double[] row : table) Arrays.fill(row, -1);
        return table;
    }

    /** RTP of the scaled payout rules. */
    public static double rtp() {
        // SCALE divides out rawRtp(), so this comes to 0.9 up to rounding. Each call re-walks
        // every combination.
        return rawRtp() * SCALE;
    }
}
