/*
 * Checks the server-free rules behind phobias: lookup by name, decoding a bit mask into a set of
 * phobias, and how PhobiaSavedData loads, clamps, saves and converts its timer settings.
 */
package com.ixtaza.phobias;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import org.junit.jupiter.api.Test;

class PhobiaRulesTest {
    @Test
    void byNameIgnoresCaseAndSpacesAndKnowsHypochondria() {
        assertEquals(Phobia.NOSOPHOBIA, Phobia.byName("  nosophobia "));
        assertEquals(Phobia.ALGOPHOBIA, Phobia.byName("AlgoPhobia"));
        assertEquals(Phobia.NOSOPHOBIA, Phobia.byName(" Hypochondria"));
        assertNull(Phobia.byName("spiders"));
        assertNull(Phobia.byName(""));
        assertNull(Phobia.byName(null));
        for (Phobia phobia : Phobia.values()) {
            assertEquals(phobia, Phobia.byName(phobia.key()));
        }
    }

    @Test
    void fromMaskReadsBitNAsOrdinalN() {
        assertEquals(EnumSet.of(Phobia.ARACHNOPHOBIA, Phobia.ACROPHOBIA), Phobias.fromMask(0b101));
        assertEquals(EnumSet.of(Phobia.SIDERODROMOPHOBIA), Phobias.fromMask(1L << 29));
        assertTrue(Phobias.fromMask(0L).isEmpty());
        assertEquals(EnumSet.allOf(Phobia.class), Phobias.fromMask(-1L));
    }

    @Test
    void savedDataLoadsDefaultsAndClampsBadValues() {
        PhobiaSavedData empty = PhobiaSavedData.load(new CompoundTag(), null);
        assertEquals(12000, empty.intervalTicks());
        assertEquals(0, empty.ticks());
        assertTrue(empty.timerEnabled());
        CompoundTag bad = new CompoundTag();
        bad.putInt("IntervalTicks", 5);
        bad.putInt("Ticks", -7);
        bad.putBoolean("TimerEnabled", false);
        ListTag players = new ListTag();
        players.add(new CompoundTag());
        bad.put("Players", players);
        PhobiaSavedData loaded = PhobiaSavedData.load(bad, null);
        assertEquals(20, loaded.intervalTicks());
        assertEquals(0, loaded.ticks());
        assertFalse(loaded.timerEnabled());
        assertEquals(0, loaded.save(new CompoundTag(), null).getList("Players", Tag.TAG_COMPOUND).size());
    }

    @Test
    void savedDataRoundTripsAndConvertsMinutesToTicks() {
        UUID a = UUID.randomUUID();
        UUID b = UUID.randomUUID();
        PhobiaSavedData data = new PhobiaSavedData();
        data.setMask(a, 1L << 29 | 1L);
        data.setMask(b, 4L);
        data.setMask(b, 0L);
        data.setIntervalMinutes(2.5);
        data.setTicks(40);
        data.setTimerEnabled(false);
        CompoundTag tag = data.save(new CompoundTag(), null);
        assertEquals(1, tag.getList("Players", Tag.TAG_COMPOUND).size());
        PhobiaSavedData back = PhobiaSavedData.load(tag, null);
        assertEquals(1L << 29 | 1L, back.mask(a));
        assertEquals(3000, back.intervalTicks());
        assertEquals(2960, back.ticksUntilNext());
        assertFalse(back.timerEnabled());
        back.setIntervalMinutes(0.05);
        assertEquals(60, back.intervalTicks());
        assertEquals(0, back.ticks());
        assertTrue(back.timerEnabled());
        back.setIntervalMinutes(0);
        assertEquals(20, back.intervalTicks());
    }
}
