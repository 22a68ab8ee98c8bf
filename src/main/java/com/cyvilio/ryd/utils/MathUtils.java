/*
 * Clamping and null-or-threshold checks on numbers.
 */
package com.cyvilio.ryd.utils;

/** Small number helpers. */
public abstract class MathUtils {

    public static int clampInt(int value, int min, int max) {
        // If min exceeds max, min wins: clampInt(5, 10, 0) returns 10.
        return Math.max(min, Math.min(max, value));
    }

    public static float clampFloat(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Compared as a double, so 0.5 counts as below one.
     */
    public static boolean isNullOrBelowOne(Number value) {
        return value == null || value.doubleValue() < 1;
    }

    public static boolean isNullOrNegative(Number value) {
        return value == null || value.doubleValue() < 0;
    }

    /**
     * -0.0 counts as zero; NaN does not.
     */
    public static boolean isNullOrZero(Number value) {
        return value == null || value.doubleValue() == 0;
    }
}
