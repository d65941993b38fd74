/*
 * Predicates over EJourneyType. Each one-sided test matches the two constants that have the given
 * kind on that side, and two exact checks cover the uniform kinds. UNKNOWN makes every predicate
 * return false. A null receiver fails the parameter check with an exception.
 */
package com.cyletec.utils.impls.vibesdk;

import kotlin.jvm.internal.Intrinsics;

public final class EJourneyTypeKt {
    /**
     * Is the origin an address?
     */
    public static final boolean isDoorToX(EJourneyType $this$isDoorToX) {
        Intrinsics.checkParameterIsNotNull($this$isDoorToX, "$this$isDoorToX");
        // Example: STATION_TO_DOOR gives false here but true for isXToDoor.
        return $this$isDoorToX == EJourneyType.DOOR_TO_STATION || $this$isDoorToX == EJourneyType.DOOR_TO_DOOR;
    }

    /**
     * Is the origin a station?
     */
    public static final boolean isStationToX(EJourneyType $this$isStationToX) {
        Intrinsics.checkParameterIsNotNull($this$isStationToX, "$this$isStationToX");
        // isDoorToX and isStationToX are both false only for UNKNOWN.
        return $this$isStationToX == EJourneyType.STATION_TO_STATION || $this$isStationToX == EJourneyType.STATION_TO_DOOR;
    }

    /**
     * Is the target a station?
     */
    public static final boolean isXToStation(EJourneyType $this$isXToStation) {
        Intrinsics.checkParameterIsNotNull($this$isXToStation, "$this$isXToStation");
        // DOOR_TO_STATION is true here and also in isDoorToX, since each side is tested on its
        // own.
        return $this$isXToStation == EJourneyType.STATION_TO_STATION || $this$isXToStation == EJourneyType.DOOR_TO_STATION;
    }

    /**
     * Is the target an address?
     */
    public static final boolean isXToDoor(EJourneyType $this$isXToDoor) {
        Intrinsics.checkParameterIsNotNull($this$isXToDoor, "$this$isXToDoor");
        return $this$isXToDoor == EJourneyType.DOOR_TO_DOOR || $this$isXToDoor == EJourneyType.STATION_TO_DOOR;
    }

    /**
     * Matches only DOOR_TO_DOOR, unlike isDoorToX, which also accepts DOOR_TO_STATION.
     */
    public static final boolean isDoorToDoor(EJourneyType $this$isDoorToDoor) {
        Intrinsics.checkParameterIsNotNull($this$isDoorToDoor, "$this$isDoorToDoor");
        return $this$isDoorToDoor == EJourneyType.DOOR_TO_DOOR;
    }

    public static final boolean isStationToStation(EJourneyType $this$isStationToStation) {
        Intrinsics.checkParameterIsNotNull($this$isStationToStation, "$this$isStationToStation");
        return $this$isStationToStation == EJourneyType.STATION_TO_STATION;
    }
}
