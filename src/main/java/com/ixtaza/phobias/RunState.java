package com.ixtaza.phobias;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server-side driver for the shared interval timer and the per-player state sync.
 *
 * <p>The countdown and every player's phobia mask live in {@link PhobiaSavedData} (server
 * saved data), so a server restart never resets the run.
 *
 * <p>When the timer reaches zero, every online player gets one random phobia. The state is
 * broadcast whenever it was marked dirty, and otherwise about once per second.
 */
public final class RunState {
    /** Shared state is broadcast at least this often, roughly once per second. */
    private static final int SYNC_INTERVAL_TICKS = 20;

    /**
     * In memory only; not saved with the run.
     */
    private static int syncCounter = 0;

    /** Forces a sync on the next tick. */
    private static boolean dirty = true;

    private RunState() {}

    /** Binds to the freshly loaded world: just touch the saved data so it exists. */
    public static void bind(MinecraftServer server) {
        // Loads or creates the saved data now; dirty makes the next tick broadcast.
        PhobiaSavedData.get(server);
        dirty = true;
    }

    public static boolean timerEnabled(MinecraftServer server) {
        return PhobiaSavedData.get(server).timerEnabled();
    }

    public static int ticksUntilNext(MinecraftServer server) {
        return PhobiaSavedData.get(server).ticksUntilNext();
    }

    public static void markDirty() {
        dirty = true;
    }

    // --- Driver ---

    public static void tick(MinecraftServer server) {
        PhobiaSavedData data = PhobiaSavedData.get(server);

        // The countdown pauses while the timer is off or nobody is online.
        if (data.timerEnabled() && !server.getPlayerList().getPlayers().isEmpty()) {
            // setTicks marks the saved data dirty every tick, so the countdown position is saved
            // with the world.
            data.setTicks(data.ticks() + 1);
            // Using >= also fires when a loaded tick count is already past the interval.
            if (data.ticks() >= data.intervalTicks()) {
                fire(server, data);
            }
        }

        // When dirty, || short-circuits so the counter isn't incremented, but it is still reset. A
        // forced sync therefore restarts the one-second cadence.
        if (dirty || ++syncCounter >= SYNC_INTERVAL_TICKS) {
            syncCounter = 0;
            dirty = false;
            sync(server);
        }
    }

    private static void fire(MinecraftServer server, PhobiaSavedData data) {
        // The countdown resets once per fire, before the grants.
        data.resetCountdown();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            Phobia granted = PlayerPhobias.grantRandom(player);
            if (granted != null) {
                player.sendSystemMessage(Component.literal(
                        granted.color + "You have developed " + granted.displayName + "."));
            }
            // Already has everything: nothing new for this player, but the timer keeps ticking.
        }
        dirty = true;
    }

    // --- Sync pipe ---

    /** Broadcasts the shared state (countdown + every player's mask) to all players. */
    public static void sync(MinecraftServer server) {
        PhobiaNetwork.broadcastState(server);
    }

    // --- Commands ---

    /** A new world for everyone: no phobias, fresh per-player effect state, countdown restarted. */
    public static void resetAll(MinecraftServer server) {
        PhobiaSavedData data = PhobiaSavedData.get(server);
        // Clears masks for offline players too; the loop below only reaches online ones.
        data.clearMasks();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            PlayerPhobias.setMask(player, 0L);
            PhobiaEffects.forget(player.getUUID());
        }
        data.resetCountdown();
        dirty = true;
        // Sends right away instead of waiting for the next tick.
        sync(server);
    }

    /** Starts a new world for just a subset of the players (by command selector). */
    public static void reset(MinecraftServer server, Iterable<ServerPlayer> players) {
        // Leaves the countdown and other players untouched; the broadcast happens on the next
        // tick.
        for (ServerPlayer player : players) {
            PlayerPhobias.setMask(player, 0L);
            PhobiaEffects.forget(player.getUUID());
        }
        dirty = true;
    }

    public static void setIntervalMinutes(MinecraftServer server, double minutes) {
        // This also restarts the countdown and re-enables the timer.
        PhobiaSavedData.get(server).setIntervalMinutes(minutes);
        dirty = true;
        sync(server);
    }

    public static void setTimerEnabled(MinecraftServer server, boolean enabled) {
        PhobiaSavedData data = PhobiaSavedData.get(server);
        data.setTimerEnabled(enabled);
        dirty = true;
        sync(server);
    }

    /** Force-saves the whole run. */
    public static void save(MinecraftServer server) {
        // setDirty first, since the storage save writes only entries marked dirty.
        PhobiaSavedData.get(server).setDirty();
        server.overworld().getDataStorage().save();
    }
}
