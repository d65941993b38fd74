package com.cyletec.utils.extensions.common;

import kotlin.ranges.IntRange;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Includes common methods.
 */
public final class MathKt {

    /**
     * Converts seconds to minutes, rounding down.
     *
     * @param zeroSeconds Number of seconds.
     * @return The number of whole minutes.
     */
    public static long roundDownAndToMinute(long zeroSeconds) {
        // Integer division truncates: 119 s gives 1, and 59 s gives 0.
        return zeroSeconds / 60;
    }

    /**
     * Converts seconds to minutes, rounding to the nearest minute.
     *
     * @param zeroSeconds Value of seconds to be converted.
     * @return The number of minutes.
     */
    public static long roundUpAndToMinute(long zeroSeconds) {
        // Adding 30 s before dividing moves the half-minute point up: 89 s gives 1, and 90 s gives
        // 2.
        return (zeroSeconds + 30)
                / 60;
    }

    /**
     * Converts seconds to minutes, counting the minute in progress as a whole one.
     *
     * @param millis Value of seconds to be converted.
     * @return The number of minutes.
     */
    public static long roundUpPassedTime(long millis) {
        // Adds a full minute, so any started minute counts: 0 gives 1, 59 gives 1, and 60 gives 2.
        return (millis + 60) / 60;
    }

    /**
     * Adjust a given value "in" a 'first to last' (including) range.
     *
     * @param range integer to be in the range.
     * @param $receiver Range to be applied.
     * @return A new integer in the range.
     */
    public static int limitIn(int range, IntRange $receiver) {
        // Clamps into first..last inclusive: for 0..10, 15 gives 10, -3 gives 0, and 7 stays 7.
        int newRange = range;
        if (range < $receiver.getFirst()) {
            newRange = $receiver.getFirst();
        } else if ($receiver.getLast() < range) {
            newRange = $receiver.getLast();
        }
        return newRange;
    }

    /**
     * Returns true if a given value is inside a 'first to last' (excluding) range.
     *
     * @param range integer to be in the range.
     * @param $receiver Range to be applied.
     * @return true if the value is in the range, false otherwise.
     */
    public static boolean inRangeL(int range, IntRange $receiver) {
        // IntRange.getLast is inclusive, but here the last value is excluded: for 0..10, 10 gives
        // false and 9 gives true.
        return
                $receiver.getFirst() <= range
                        && $receiver.getLast() > range;
    }

    /**
     * Round the <tt>Double</tt> value to the nearest decimal of
     * arbitrary precision based on the given <code>fractionDigits</code>.
     *
     * @param $receiver value to be round.
     * @param fractionDigits based which the value will be rounded.
     * @return the rounded value.
     */
    public static double round(double $receiver, int fractionDigits) {
        // Starting from String.valueOf uses the shortest decimal form, not the exact binary value.
        // So 2.675 at 2 digits gives 2.68, whereas new BigDecimal(2.675) would give 2.67. NaN and
        // infinities make the constructor throw NumberFormatException.
        final var bd = new BigDecimal(String.valueOf($receiver))
                .setScale(fractionDigits, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }
}
