/*
 * Holds the state that must outlive the server: each player's phobia mask by UUID, the interval
 * length, the elapsed ticks and the timer flag. get finds or creates the single instance in the
 * overworld's data storage, and load and save map it to and from NBT under fixed keys. Each
 * mutator calls setDirty so that storage writes the change on its next save. The countdown works
 * by counting ticks up toward intervalTicks, and ticksUntilNext reports the gap.
 */
package com.ixtaza.phobias;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Everything that must survive a server restart: each player's phobias (masks keyed by UUID)
 * plus the current countdown position. Stored in the overworld's data storage, so both the
 * player phobias and the interval timer persist.
 */
public final class PhobiaSavedData extends SavedData {
    /** Saved-data file name. */
    public static final String FILE_NAME = "phobias_run";

    /**
     * This value is also used when a loaded tag has no IntervalTicks.
     */
    private static final int DEFAULT_INTERVAL = 12000; // 10 minutes

    /**
     * The map holds only nonzero masks, because setMask removes a key when its mask is 0; a
     * missing key means no phobias.
     */
    private final Map<UUID, Long> masks = new HashMap<>();
    private int intervalTicks = DEFAULT_INTERVAL;
    private int ticks = 0;
    private boolean timerEnabled = true;

    /**
     * New worlds use the no-arg constructor and existing files use load; the null third argument
     * gives no data-fixer type.
     */
    public static final Factory<PhobiaSavedData> FACTORY =
            new Factory<>(PhobiaSavedData::new, PhobiaSavedData::load, null);

    public static PhobiaSavedData get(MinecraftServer server) {
        // The instance always lives in the overworld, whatever dimension the caller is in;
        // computeIfAbsent creates one with default values when the file does not exist yet.
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, FILE_NAME);
    }

    public static PhobiaSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        PhobiaSavedData data = new PhobiaSavedData();
        // Stored intervals are floored at 20 ticks, the same limit that setIntervalTicks applies.
        data.intervalTicks = tag.contains("IntervalTicks")
                ? Math.max(20, tag.getInt("IntervalTicks")) : DEFAULT_INTERVAL;
        // A missing Ticks key reads as 0, and negative values are raised to 0.
        data.ticks = Math.max(0, tag.getInt("Ticks"));
        // A missing key counts as enabled, matching the field's default.
        data.timerEnabled = !tag.contains("TimerEnabled") || tag.getBoolean("TimerEnabled");
        ListTag list = tag.getList("Players", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            // Entries without a UUID are skipped rather than stored under a null key.
            if (entry.hasUUID("Id")) {
                data.masks.put(entry.getUUID("Id"), entry.getLong("Mask"));
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putInt("IntervalTicks", this.intervalTicks);
        tag.putInt("Ticks", this.ticks);
        tag.putBoolean("TimerEnabled", this.timerEnabled);
        ListTag list = new ListTag();
        for (Map.Entry<UUID, Long> entry : this.masks.entrySet()) {
            CompoundTag player = new CompoundTag();
            player.putUUID("Id", entry.getKey());
            player.putLong("Mask", entry.getValue());
            list.add(player);
        }
        tag.put("Players", list);
        return tag;
    }

    // --- Player phobias ---

    public long mask(UUID id) {
        return this.masks.getOrDefault(id, 0L);
    }

    public void setMask(UUID id, long mask) {
        // Clearing a player's mask drops the key, so the saved file lists only players who have
        // phobias.
        if (mask == 0L) {
            this.masks.remove(id);
        } else {
            this.masks.put(id, mask);
        }
        setDirty();
    }

    public void clearMasks() {
        // setDirty is called only when something was removed, so clearing an empty map does not
        // trigger a save.
        if (!this.masks.isEmpty()) {
            this.masks.clear();
            setDirty();
        }
    }

    // --- Timer ---

    public int intervalTicks() {
        return this.intervalTicks;
    }

    /** Sets the tick interval and restarts the countdown. */
    public void setIntervalTicks(int ticks) {
        // The floor of 20 ticks is one second. Setting a new interval also restarts the countdown
        // and turns the timer back on.
        this.intervalTicks = Math.max(20, ticks);
        this.ticks = 0;
        this.timerEnabled = true;
        setDirty();
    }

    public void setIntervalMinutes(double minutes) {
        // Minutes are converted to ticks at 20 per second and rounded; 2.5 minutes becomes 3000
        // ticks, and anything under 20 ticks is raised to 20 by setIntervalTicks.
        setIntervalTicks((int) Math.round(minutes * 60.0 * 20.0));
    }

    public int ticks() {
        return this.ticks;
    }

    public void setTicks(int ticks) {
        this.ticks = Math.max(0, ticks);
        setDirty();
    }

    public int ticksUntilNext() {
        // The result is floored so an overshoot reports 0, never a negative number.
        return Math.max(0, this.intervalTicks - this.ticks);
    }

    public boolean timerEnabled() {
        return this.timerEnabled;
    }

    public void setTimerEnabled(boolean enabled) {
        this.timerEnabled = enabled;
        setDirty();
    }

    /**
     * Only the elapsed ticks change; the interval and the enabled flag stay as they were.
     */
    public void resetCountdown() {
        this.ticks = 0;
        setDirty();
    }
}
