package com.cyletec.utils.extensions.common;

import java.util.Date;

/**
 * Includes common methods.
 */
public final class ExtensionsKt {

    /**
     * Create visibility status.
     *
     * @param $receiver true to make the visibility property to VISIBLE if not, otherwise.
     * @return An Integer number with the VISIBLE or GONE modes.
     */
    public static int toVisibility(boolean $receiver) {
        // False gives GONE rather than INVISIBLE, so the view also gives up its layout space.
        return $receiver ? android.view.View.VISIBLE : android.view.View.GONE;
    }

    /**
     * Check if an integer color representation contains a near white color value.
     *
     * @param rgb the integer value of the RGB color intensity.
     * @return true if all this colors values are pretty high, otherwise.
     */
    public static boolean isNearWhiteColor(int rgb) {
        // The alpha bits (24-31) are ignored. For example, 0xFFFDFEFF gives 253, 254, 255 and
        // counts as near white, while 0xFFFCFFFF fails on red 252.
        int red = (rgb >> 16) & 0xFF;
        int green = (rgb >> 8) & 0xFF;
        int blue = (rgb >> 0) & 0xFF;

        final var threshold = 253;

        return red >= threshold
                && green >= threshold
                && blue >= threshold;
    }

    /**
     * Gets the simple time from a timestamp.
     *
     * @param $receiver Timestamp in milliseconds.
     * @return The simple time of the timestamp.
     */
    public static String simpleTimeWithTimeZone(long $receiver) {
        // The receiver is milliseconds since the epoch. The formatting itself is done by
        // DateTimeKt.simpleTime.
        final Date _date = new Date($receiver);
        return DateTimeKt.simpleTime(_date);
    }
}
