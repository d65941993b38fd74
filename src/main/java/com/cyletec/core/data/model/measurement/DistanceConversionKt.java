/*
 * Holds four shared DistanceConversion instances, one per unit, built once in a static block, plus
 * the base unit constants.
 */
package com.cyletec.core.data.model.measurement;

public final class DistanceConversionKt {
    private static final DistanceConversion FEET;
    private static final DistanceConversion KILOMETERS;
    private static final DistanceConversion METERS;
    private static final DistanceConversion MILES;
    public static final double ONE_KILOMETER_IN_METER = 1000.0d;
    public static final double ONE_METER_IN_FEET = 3.28084d;
    public static final double ONE_MILE_IN_FEET = 5280.0d;

    static {
        // Each row lists the size of one meter, kilometer, foot and mile in that row's unit, so
        // the row's own unit holds 1.0. Here one foot is about 0.3048 meters and one mile about
        // 1609.34 meters.
        METERS = new DistanceConversion(1.0d, 1000.0d, 0.3047999902464003d, 1609.3439485009937d);
        KILOMETERS = new DistanceConversion(0.001d, 1.0d, 0.0003047999902464003d, 1.6093439485009935d);
        FEET = new DistanceConversion(3.28084d, 3280.84d, 1.0d, 5280.0d);
        MILES = new DistanceConversion(0.0006213712121212121d, 0.6213712121212122d, 0.0001893939393939394d, 1.0d);
    }

    public static final DistanceConversion getFEET() {
        return FEET;
    }

    public static final DistanceConversion getKILOMETERS() {
        return KILOMETERS;
    }

    public static final DistanceConversion getMETERS() {
        return METERS;
    }

    public static final DistanceConversion getMILES() {
        return MILES;
    }
}
