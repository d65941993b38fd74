package com.cyletec.assistance.models;

import i.d0.b_2;
import i.d0.g_2;

public final class AssistanceSharedConst {
    public static final AssistanceSharedConst INSTANCE = new AssistanceSharedConst();
    /**
     * Walking-distance bounds of 51.0 and 2000.0, kept as one instance that is returned to every
     * caller.
     */
    private static final b_2<Double> WALKING_DISTANCE_RANGE = g_2.a(51.0d, 2000.0d);

    private AssistanceSharedConst() {
    }

    public final b_2<Double> getWALKING_DISTANCE_RANGE() {
        return WALKING_DISTANCE_RANGE;
    }
}
