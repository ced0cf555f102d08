/*
 * Client-side statics refreshed by acceptState each time a state payload arrives. The whole map is
 * replaced on each update, so players who left the server drop out. has and mine answer per-player
 * queries, and ticksUntilNext stays -1 until the first sync. barrelRoll adds time, tickClient
 * counts it down, and rollAngle turns what remains into a rotation angle.
 */
package com.ixtaza.phobias;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Client-side mirror of the synced state: every player's phobia mask, the shared countdown,
 * and the barrel-roll animation.
 */
public final class PhobiaStateCache {
    private static final Map<UUID, EnumSet<Phobia>> MASKS = new HashMap<>();
    /**
     * The value -1 means no state has arrived yet; clear restores it.
     */
    private static int ticksUntilNext = -1;
    private static boolean timerEnabled = true;
    /**
     * This is a local display toggle and clear does not reset it.
     */
    private static boolean listVisible = true;

    /** Remaining barrel-roll ticks; multiple in-flight rolls stack up to three full turns. */
    private static int rollTicks = 0;

    private PhobiaStateCache() {}

    public static void acceptState(List<UUID> players, List<Long> masks, int ticksLeft, boolean enabled) {
        // Clearing first makes each update a full replacement, not a merge.
        MASKS.clear();
        int size = Math.min(players.size(), masks.size());
        for (int i = 0; i < size; i++) {
            MASKS.put(players.get(i), Phobias.fromMask(masks.get(i)));
        }
        ticksUntilNext = ticksLeft;
        timerEnabled = enabled;
    }

    public static void barrelRoll() {
        // Each roll adds 20 ticks, one turn, capped at 60; for example, 50 plus 20 gives 60.
        rollTicks = Math.min(rollTicks + 20, 60);
    }

    public static void tickClient() {
        if (rollTicks > 0) {
            rollTicks--;
        }
    }

    /** Roll angle in radians, turning linearly through each full rotation. */
    public static float rollAngle(float partialTick) {
        if (rollTicks <= 0) {
            return 0.0F;
        }
        // For example, with rollTicks at 30 and partialTick at 0.5, progress is 1.475 and frac is
        // 0.475, giving about -2.98 radians.
        float progress = (rollTicks - partialTick) / 20.0F; // remaining rotations, fractional
        if (progress <= 0.0F) {
            return 0.0F;
        }
        float frac = progress - (float) Math.floor(progress);
        return (float) (-2.0 * Math.PI * frac); // one roll per second
    }

    public static boolean has(UUID id, Phobia phobia) {
        EnumSet<Phobia> set = MASKS.get(id);
        return set != null && set.contains(phobia);
    }

    public static EnumSet<Phobia> mine(UUID id) {
        EnumSet<Phobia> set = MASKS.get(id);
        // A copy is returned so callers cannot change the cached set.
        return set == null ? EnumSet.noneOf(Phobia.class) : EnumSet.copyOf(set);
    }

    public static int ticksUntilNext() {
        return ticksUntilNext;
    }

    public static boolean timerEnabled() {
        return timerEnabled;
    }

    public static boolean listVisible() {
        return listVisible;
    }

    public static void toggleList() {
        listVisible = !listVisible;
    }

    public static void clear() {
        MASKS.clear();
        ticksUntilNext = -1;
        timerEnabled = true;
        rollTicks = 0;
    }
}
