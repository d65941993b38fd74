/*
 * Closed set of update events about walking directions for a leg: either start updating them or
 * stop drawing them. Each event carries the leg it refers to. Consumers can tell the events apart
 * by their runtime subclass.
 */
package com.cyletec.assistance.models;

import com.cyletec.model.domain.journey.VibeLeg;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class WalkingLegUpdate {

    /**
     * Event asking for walking directions to start updating for the given non-null leg.
     */
    public static final class StartUpdatingWalkingDirectionsForLeg extends WalkingLegUpdate {
        private final VibeLeg leg;

        public StartUpdatingWalkingDirectionsForLeg(VibeLeg vibeLeg) {
            super(null);
            Intrinsics.checkParameterIsNotNull(vibeLeg, "leg");
            this.leg = vibeLeg;
        }

        public final VibeLeg getLeg() {
            return this.leg;
        }
    }

    /**
     * Event asking for walking directions to stop being drawn for the given non-null leg.
     */
    public static final class StopDrawingWalkingDirectionsForLeg extends WalkingLegUpdate {
        private final VibeLeg leg;

        public StopDrawingWalkingDirectionsForLeg(VibeLeg vibeLeg) {
            super(null);
            Intrinsics.checkParameterIsNotNull(vibeLeg, "leg");
            this.leg = vibeLeg;
        }

        public final VibeLeg getLeg() {
            return this.leg;
        }
    }

    /**
     * A private no-argument constructor, so the nested subclasses reach it through the marker
     * constructor below.
     */
    private WalkingLegUpdate() {
    }

    /**
     * Subclasses pass null. The marker argument only selects this constructor and is never read.
     */
    public WalkingLegUpdate(DefaultConstructorMarker marker) {
        this();
    }
}
