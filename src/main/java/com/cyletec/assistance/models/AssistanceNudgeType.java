/*
 * Names the kinds of assistance nudge, with a companion lookup that turns a stored name back into
 * a constant.
 */
package com.cyletec.assistance.models;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum AssistanceNudgeType {
    START_ASSISTANCE,
    NOT_ON_JOURNEY,
    NEXT_ASSISTANCE_STEP,
    ARRIVAL_STEP,
    USER_EARLY;
    
    /**
     * Shared holder for valueFromName, created once through the marker constructor.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Matches the exact, case-sensitive constant name: "ARRIVAL_STEP" gives ARRIVAL_STEP,
         * while "arrival_step" gives null.
         */
        public final AssistanceNudgeType valueFromName(String name) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            if (Intrinsics.areEqual(name, AssistanceNudgeType.START_ASSISTANCE.name())) {
                return AssistanceNudgeType.START_ASSISTANCE;
            }
            if (Intrinsics.areEqual(name, AssistanceNudgeType.NOT_ON_JOURNEY.name())) {
                return AssistanceNudgeType.NOT_ON_JOURNEY;
            }
            if (Intrinsics.areEqual(name, AssistanceNudgeType.NEXT_ASSISTANCE_STEP.name())) {
                return AssistanceNudgeType.NEXT_ASSISTANCE_STEP;
            }
            if (Intrinsics.areEqual(name, AssistanceNudgeType.ARRIVAL_STEP.name())) {
                return AssistanceNudgeType.ARRIVAL_STEP;
            }
            if (Intrinsics.areEqual(name, AssistanceNudgeType.USER_EARLY.name())) {
                return AssistanceNudgeType.USER_EARLY;
            }
            // Unknown names give null rather than the IllegalArgumentException thrown by
            // Enum.valueOf, so callers must check for null.
            return null;
        }
    }
}
