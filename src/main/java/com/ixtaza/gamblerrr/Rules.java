package com.ixtaza.gamblerrr;

/**
 * Payout rates and limits for the casino games.
 */
public final class Rules {
    /** Return to player for case openings. */
    public static final double CASE_RTP = 0.90;

    /** Return to player for item upgrades. */
    public static final double UPGRADE_RTP = 0.90;

    /** Bounds for the upgrade success chance. */
    public static final double UPGRADE_MIN_CHANCE = 0.005;
    public static final double UPGRADE_MAX_CHANCE = 0.80;

    /** Fraction of an item's value paid out when selling it. */
    public static final double SELL_RATE = 0.85;

    /** Return to player for slots. */
    public static final double SLOTS_RTP = 0.90;

    /** Hard ceiling on any single bet. */
    public static final long MAX_BET = 10_000_000L;

    /** Cases allowed in one opening command. */
    public static final int MAX_CASES_AT_ONCE = 5;

    public static final int LEADERBOARD_SIZE = 10;

    private Rules() { }

    /** Cents a player receives for selling an item appraised at {@code value} cents. Floored. */
    public static long sellPrice(long value) {
        // 85% of the value, floored: 999 cents sells for 849 (from 849.15).
        return (long) Math.floor(value * SELL_RATE);
    }
}
