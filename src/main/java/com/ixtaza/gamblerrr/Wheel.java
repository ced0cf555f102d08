package com.ixtaza.gamblerrr;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;

/** Weighted prize wheel: slice data shared by server and client. */
public final class Wheel {

    public record Slice(double multiplier, int weight) {}

    /** Prize multipliers and their weights. The losing slices are built from
     *  LOSS_WEIGHT and placed between the prizes. */
    private static final double[] PRIZES = {0.5, 1, 1.5, 0.5, 2, 1, 0.5, 3, 1.5, 0.5, 5, 1, 10, 0.5, 2, 50, 100};
    /**
     * Parallel to PRIZES: both hold 17 entries and must stay the same length. Prize weights sum to
     * 589.
     */
    private static final int[] PRIZE_WEIGHTS = {50, 40, 55, 50, 30, 40, 50, 28, 55, 50, 12, 40, 6, 50, 30, 2, 1};

    /** Total weight shared by all losing slices. */
    private static final int LOSS_WEIGHT = 450;

    public static final List<Slice> SLICES = build();

    private Wheel() {
    }

    /** One losing slice before each prize slice, LOSS_WEIGHT split as evenly as
     *  possible among them (the remainder goes to the first ones). */
    private static List<Slice> build() {
        List<Slice> slices = new ArrayList<>();
        // 450 / 17 = 26 with 8 left over, so the first 8 losing slices weigh 27 and the other 9
        // weigh 26. Losses sit at even indices and prizes at odd ones, 34 slices in all.
        int nothings = LOSS_WEIGHT / PRIZES.length;
        int extra = LOSS_WEIGHT - nothings * PRIZES.length;
        for (int i = 0; i < PRIZES.length; i++) {
            slices.add(new Slice(0, nothings + (i < extra ? 1 : 0)));
            slices.add(new Slice(PRIZES[i], PRIZE_WEIGHTS[i]));
        }
        // An immutable list, so the shared slice data cannot be changed after build().
        return List.copyOf(slices);
    }

    public static int totalWeight() {
        int total = 0;
        for (Slice s : SLICES) total += s.weight();
        return total;
    }

    public static double rtp() {
        double sum = 0;
        for (Slice s : SLICES) sum += s.multiplier() * s.weight();
        // Divides by 589 + 450 = 1039, the full weight including losses.
        return sum / totalWeight();
    }

    /** Chance of this slice, 0-1, derived from the weights. */
    public static double chance(int index) {
        return (double) SLICES.get(index).weight() / totalWeight();
    }

    /**
     * How lucky that spin was: the chance, 0-1, that the wheel pays at least
     * {@code multiplier}, summed over every slice whose multiplier is at least as big.
     */
    public static double luckOf(double multiplier) {
        if (multiplier <= 1) return 1.0; // no profit counts as no luck at all
        double total = 0;
        for (int i = 0; i < SLICES.size(); i++) {
            // Losing slices pay 0 and never reach a multiplier above 1.
            if (SLICES.get(i).multiplier() >= multiplier) total += chance(i);
        }
        return total;
    }

    public static int roll(RandomSource random) {
        // Returns an index into SLICES, where even indices are losing slices.
        int r = random.nextInt(totalWeight());
        for (int i = 0; i < SLICES.size(); i++) {
            r -= SLICES.get(i).weight();
            if (r < 0) return i;
        }
        return 0;
    }
}
