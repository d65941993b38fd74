/*
 * Process-wide singleton holding the current input and output measurement systems in static
 * fields, both METRIC until set. formatDistance reads the output system on every call, so a change
 * applies to later formatting.
 */
package com.cyletec.core.data.model.measurement;

import kotlin.jvm.internal.Intrinsics;

public final class MeasurementConfigs {
    public static final MeasurementConfigs INSTANCE = new MeasurementConfigs();
    private static MeasurementSystem inputSystem = MeasurementSystem.METRIC;
    private static MeasurementSystem outputSystem = MeasurementSystem.METRIC;

    private MeasurementConfigs() {
    }

    public final MeasurementSystem getInputSystem() {
        return inputSystem;
    }

    public final MeasurementSystem getOutputSystem() {
        return outputSystem;
    }

    public final void setInputSystem(MeasurementSystem measurementSystem) {
        // Null is rejected, so the getters never return null.
        Intrinsics.checkNotNullParameter(measurementSystem, "<set-?>");
        inputSystem = measurementSystem;
    }

    /**
     * Sets both systems in one call. Null for either is rejected with an exception before anything
     * is assigned.
     */
    public final void setMeasurementSystem(MeasurementSystem input, MeasurementSystem output) {
        Intrinsics.checkNotNullParameter(input, "input");
        Intrinsics.checkNotNullParameter(output, "output");
        inputSystem = input;
        outputSystem = output;
    }

    public final void setOutputSystem(MeasurementSystem measurementSystem) {
        Intrinsics.checkNotNullParameter(measurementSystem, "<set-?>");
        outputSystem = measurementSystem;
    }
}
