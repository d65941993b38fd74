package com.cyletec.utils.extensions.common;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Includes formatting extension methods.
 */
public final class FormatKt {

    /**
     * Format a coordinate value to at most 6 decimal places.
     *
     * @param $receiver double gps coordinate
     * @return formatted coordinate string
     */
    public static String getFormatCoordinate(double $receiver) {
        // The pattern writes at least one and at most six fraction digits and no forced integer
        // digit, so 0.5 becomes ".5". The separator follows the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("#.0#####");
        return decimalFormat.format($receiver);
    }

    /**
     * Rounds float down to specific numberOfDecimal.
     *
     * @param $receiver The float number which will be rounded.
     * @param numberOfDecimal The decimal number which the number will be rounded to.
     * @return The rounded number.
     */
    public static float withDecimalNumber(float $receiver, int numberOfDecimal) {
        // Builds "#." followed by one '#' per decimal. For example, 3 gives "#.###", and 0 or a
        // negative value gives no fraction digits.
        StringBuilder stringBuilder = new StringBuilder("#.");
        IntRange _receiver = RangesKt.until(0, numberOfDecimal);
        IntIterator iterator = _receiver.iterator();
        while (iterator.hasNext()) {
            iterator.nextInt();
            stringBuilder.append("#");
        }
        DecimalFormat df = new DecimalFormat(stringBuilder.toString(), DecimalFormatSymbols.getInstance(Locale.ROOT));
        // DOWN truncates toward zero: 1.239 at 2 decimals gives 1.23, and -1.239 gives -1.23.
        df.setRoundingMode(RoundingMode.DOWN);
        String s = df.format($receiver);
        Float _float = null;
        if (s != null) {
            _float = StringsKt.toFloatOrNull(s);
        }
        // If the formatted text does not parse as a float, the unrounded receiver is returned.
        return _float != null ? _float : $receiver;
    }
}
