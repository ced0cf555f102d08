package com.ixtaza.gamblerrr;

import java.util.Locale;

/**
 * All money is stored as long cents so the whole economy is exact integer arithmetic.
 */
public final class Money {
    private Money() { }

    /** Formats cents as {@code $1,234.56}. */
    public static String format(long cents) {
        // Sign and magnitude are handled separately, so -150 formats as "-$1.50".
        long abs = Math.abs(cents);
        String sign = cents < 0 ? "-$" : "$";
        return sign + String.format(Locale.ROOT, "%,d.%02d", abs / 100, abs % 100);
    }

    /** Converts a dollar amount typed by the player into cents. */
    public static long fromDollars(double dollars) {
        // Rounds to the nearest cent, absorbing binary error: 19.99 * 100 is 1998.999…, which
        // becomes 1999. Amounts under half a cent round to 0.
        return Math.round(dollars * 100.0);
    }

    /** Short display form for a multiplier: 1.50x, 12x, 120x. */
    public static String multiplier(double m) {
        if (m >= 100) return String.format(Locale.ROOT, "%.0fx", m);
        if (m >= 10) return String.format(Locale.ROOT, "%.0fx", m);
        // Whole values drop their decimals: 2.0 gives "2x", while 1.5 gives "1.50x".
        if (m == Math.floor(m)) return String.format(Locale.ROOT, "%.0fx", m);
        return String.format(Locale.ROOT, "%.2fx", m);
    }

    /** Display form for odds, e.g. "1 in 1,250". */
    public static String odds(double chance) {
        // A non-positive chance shows "-" instead of dividing by zero.
        if (chance <= 0) return "-";
        double inverse = 1.0 / chance;
        // For example, 0.0008 has an inverse of 1250 and shows "1 in 1,250".
        if (inverse >= 1000) return String.format(Locale.ROOT, "1 in %,.0f", inverse);
        if (inverse >= 10) return String.format(Locale.ROOT, "1 in %.0f", inverse);
        return String.format(Locale.ROOT, "1 in %.2f", inverse);
    }
}
