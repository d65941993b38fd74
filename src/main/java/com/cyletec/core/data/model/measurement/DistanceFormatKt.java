/*
 * Turns a distance in meters into a localized display string. formatDistance picks imperial or
 * metric output from the shared MeasurementConfigs setting on each call. It converts meters to
 * feet for the imperial path. Each formatter then chooses between a small unit (feet or meters)
 * and a large unit (miles or kilometers), and rounds by magnitude.
 */
package com.cyletec.core.data.model.measurement;

import android.content.Context;

import com.cyletec.resources.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import java.text.DecimalFormat;
import java.util.Arrays;

public final class DistanceFormatKt {
    public static final int ONE_THOUSAND_KM_IN_METER = 1000000;

    /**
     * Distances strictly above 1,000,000 meters yield an empty string; exactly 1,000,000 is still
     * formatted.
     */
    public static final String formatDistance(double meters, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return meters > ONE_THOUSAND_KM_IN_METER ? "" : MeasurementConfigs.INSTANCE.getOutputSystem() == MeasurementSystem.IMPERIAL ? formatImperialDistance(DistanceConversionKt.getFEET().fromMeters(meters), context) : formatMetricDistance(meters, context);
    }

    public static final String formatImperialDistance(double feet, Context context) {
        String string;
        Intrinsics.checkNotNullParameter(context, "context");
        // The switch to miles depends on rounded feet reaching 1000, not on a full mile, so short
        // distances above that mark show in miles.
        int feetInt = MathKt.roundToInt(feet);
        double miles = DistanceConversionKt.getMILES().fromFeet(feet);
        int milesInt = MathKt.roundToInt(miles);
        if (feetInt >= 1000) {
            // Below 10 miles, a value within 0.05 of a whole number is shown as that integer. For
            // example, 2.96 rounds to 3 with a difference of 0.04, so it shows "3".
            if (miles < 10.0d && Math.abs(miles - milesInt) < 0.05d) {
                string = context.getString(R.string.journey_detail_distance_mile, String.valueOf(milesInt));
                Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…ile, milesInt.toString())");
                return string;
            } else if (miles < 10.0d) {
                // Other sub-10 values keep up to three decimals with trailing zeros dropped, so
                // 1.5 shows "1.5".
                string = context.getString(R.string.journey_detail_distance_mile, new DecimalFormat("#.###").format(miles));
                Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…t(\"#.###\").format(miles))");
                return string;
            } else {
                // At 10 miles or more the value is rounded to a whole number: 12.6 shows "13".
                string = context.getString(R.string.journey_detail_distance_mile, String.valueOf(MathKt.roundToInt(miles)));
            }
        } else {
            string = context.getString(R.string.journey_detail_distance_foot, String.valueOf(MathKt.roundToInt(feet)));
        }
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri….roundToInt().toString())");
        return string;
    }

    public static final String formatMetricDistance(double meters, Context context) {
        String str;
        Intrinsics.checkNotNullParameter(context, "context");
        int metersInt = MathKt.roundToInt(meters);
        double km = DistanceConversionKt.getKILOMETERS().fromMeters(meters);
        int kmInt = MathKt.roundToInt(km);
        if (metersInt >= DistanceConversionKt.ONE_KILOMETER_IN_METER) {
            // This follows the same rule as miles: 2.03 km becomes "2", 2.46 km becomes "2.5" with
            // one decimal, and 12.4 km becomes "12".
            if (km < 10.0d && Math.abs(km - kmInt) < 0.05d) {
                str = context.getString(R.string.journey_detail_distance_km, String.valueOf(kmInt));
                Intrinsics.checkNotNullExpressionValue(str, "context.getString(R.stri…nce_km, kmInt.toString())");
            } else if (km < 10.0d) {
                Object[] objArr = {Double.valueOf(km)};
                // The format has no explicit locale, so the decimal separator follows the device
                // default.
                String format = String.format("%.1f", Arrays.copyOf(objArr, objArr.length));
                Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(this, *args)");
                str = context.getString(R.string.journey_detail_distance_km, format);
                Intrinsics.checkNotNullExpressionValue(str, "context.getString(R.stri…ce_km, \"%.1f\".format(km))");
            } else {
                str = context.getString(R.string.journey_detail_distance_km, String.valueOf(kmInt));
                Intrinsics.checkNotNullExpressionValue(str, "context.getString(R.stri…nce_km, kmInt.toString())");
            }
        } else {
            str = context.getString(R.string.journey_detail_distance_meter, String.valueOf(metersInt));
            Intrinsics.checkNotNullExpressionValue(str, "context.getString(R.stri…er, metersInt.toString())");
        }
        return str;
    }
}
