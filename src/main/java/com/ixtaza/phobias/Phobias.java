package com.ixtaza.phobias;

import java.util.EnumSet;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** Shared constants and helpers used across the mod's gameplay code. */
public final class Phobias {
    public static final String MOD_ID = "phobias";

    /** Shared damage keys. */
    public static final String WATER_DAMAGE = "water";
    public static final String BAT_DAMAGE = "bat";
    public static final String COW_DAMAGE = "cow";
    public static final String FISH_DAMAGE = "fish";
    public static final String GOLD_DAMAGE = "gold";
    public static final String DUCK_DAMAGE = "duck";

    private Phobias() {}

    /**
     * Whether a player currently has a phobia — for server players this reads the saved data.
     * On the client side it falls back to the synced {@link PhobiaStateCache}.
     */
    public static boolean has(Player player, Phobia phobia) {
        // A null player has no phobias.
        if (player == null) return false;
        // Anything that isn't a ServerPlayer, including other players seen on a client, reads the
        // synced cache.
        if (player instanceof ServerPlayer sp) {
            return PlayerPhobias.has(sp, phobia);
        }
        return PhobiaStateCache.has(player.getUUID(), phobia);
    }

    public static EnumSet<Phobia> fromMask(long mask) {
        EnumSet<Phobia> set = EnumSet.noneOf(Phobia.class);
        for (Phobia phobia : Phobia.values()) {
            // Bit n is the phobia with ordinal n. Ordinals must stay below 64, and reordering the
            // enum changes what saved masks mean. For example, mask 0b101 gives ordinals 0 and 2.
            if ((mask & (1L << phobia.ordinal())) != 0L) {
                set.add(phobia);
            }
        }
        return set;
    }

}
