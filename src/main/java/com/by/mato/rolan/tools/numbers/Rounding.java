package com.by.mato.rolan.tools.numbers;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounds numbers half up to a number of decimal places, e.g. round(312.47, 1) gives 312.5.
 */
public final class Rounding {

    /** Decimal places used by round(double) */
    private static final int DEFAULT_PLACES = 2;

    private Rounding() {
    }

    /**
     * Rounds to DEFAULT_PLACES decimal places.
     */
    public static double round(double value) {
        return round(value, DEFAULT_PLACES);
    }

    /**
     * Rounds to the given number of decimal places. NaN and infinity are returned unchanged.
     */
    public static double round(double value, int places) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}
