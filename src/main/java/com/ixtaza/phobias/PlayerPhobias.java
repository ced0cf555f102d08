package com.ixtaza.phobias;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.server.level.ServerPlayer;

/**
 * Read/write access to a player's phobias — stored in the world's saved data, so they
 * persist across logins, respawns, and server restarts. Every mutation marks the state
 * for a sync on the next tick.
 */
public final class PlayerPhobias {
    private PlayerPhobias() {}

    private static PhobiaSavedData data(ServerPlayer player) {
        return PhobiaSavedData.get(player.getServer());
    }

    public static long mask(ServerPlayer player) {
        return data(player).mask(player.getUUID());
    }

    public static void setMask(ServerPlayer player, long mask) {
        data(player).setMask(player.getUUID(), mask);
        // Every mask write, including one that sets the same value, schedules a broadcast on the
        // next RunState tick.
        RunState.markDirty();
    }

    public static boolean has(ServerPlayer player, Phobia phobia) {
        // Uses the same bit layout as Phobias.fromMask.
        return (mask(player) & (1L << phobia.ordinal())) != 0L;
    }

    public static EnumSet<Phobia> active(ServerPlayer player) {
        return Phobias.fromMask(mask(player));
    }

    /**
     * Gives a phobia. Returns false if the player already has it.
     *
     * <p>No announcement here; callers add their own.
     */
    public static boolean give(ServerPlayer player, Phobia phobia) {
        long before = mask(player);
        long bit = 1L << phobia.ordinal();
        if ((before & bit) != 0L) {
            return false;
        }
        // The mask is stored before onGranted runs, so a has() check made from there already sees
        // the new bit.
        setMask(player, before | bit);
        PhobiaEffects.onGranted(player, phobia);
        return true;
    }

    /** Gives every phobia at once. Returns how many were newly granted. */
    public static int giveAll(ServerPlayer player) {
        // Calls onGranted once per newly granted phobia; phobias already held are skipped with no
        // hook call.
        int granted = 0;
        for (Phobia phobia : Phobia.values()) {
            if (give(player, phobia)) {
                granted++;
            }
        }
        return granted;
    }

    /** Removes one phobia. Returns false if the player didn't have it. */
    public static boolean remove(ServerPlayer player, Phobia phobia) {
        long before = mask(player);
        long bit = 1L << phobia.ordinal();
        if ((before & bit) == 0L) {
            return false;
        }
        setMask(player, before & ~bit);
        return true;
    }

    /** Removes all phobias. Returns how many were removed. */
    public static int removeAll(ServerPlayer player) {
        // Counts the bits before clearing; zero phobias still writes the mask and schedules a
        // sync.
        int removed = Long.bitCount(mask(player));
        setMask(player, 0L);
        return removed;
    }

    /** Removes one phobia chosen uniformly among the ones the player currently has; returns it. */
    public static Phobia removeRandom(ServerPlayer player) {
        EnumSet<Phobia> active = active(player);
        if (active.isEmpty()) {
            // Returns null when the player has no phobias.
            return null;
        }
        List<Phobia> pool = List.copyOf(active);
        Phobia chosen = pool.get(ThreadLocalRandom.current().nextInt(pool.size()));
        // Unlike give, removal runs no effect hook.
        remove(player, chosen);
        return chosen;
    }

    /** Grants one uniformly random phobia the player does not yet have; returns it (null if all). */
    public static Phobia grantRandom(ServerPlayer player) {
        EnumSet<Phobia> owned = active(player);
        List<Phobia> pool = new ArrayList<>();
        for (Phobia phobia : Phobia.values()) {
            if (!owned.contains(phobia)) {
                pool.add(phobia);
            }
        }
        if (pool.isEmpty()) {
            return null;
        }
        // Each phobia the player lacks is equally likely.
        Phobia chosen = pool.get(ThreadLocalRandom.current().nextInt(pool.size()));
        give(player, chosen);
        return chosen;
    }

    /** Whether the player holds every phobia. */
    public static boolean hasEverything(ServerPlayer player) {
        // Counts set bits rather than checking each phobia in turn.
        return Long.bitCount(mask(player)) >= Phobia.values().length;
    }
}
