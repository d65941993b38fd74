/*
 * Maps each MapState ordinal to a case number from 1 to 5, from DROP_PIN through ON_JOURNEY; HnN
 * keeps the array's default 0.
 */
package com.cyletec.map.feature.nowmap;

public final class MapStateUpdateController$WhenMappings {
    /**
     * The array is sized to every constant, so any ordinal is a valid index.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[MapState.values().length];

    static {
        $EnumSwitchMapping$0[MapState.DROP_PIN.ordinal()] = 1;
        $EnumSwitchMapping$0[MapState.PREVIEW_BOOKMARK.ordinal()] = 2;
        $EnumSwitchMapping$0[MapState.PREVIEW_PRIVATE_JOURNEY.ordinal()] = 3;
        $EnumSwitchMapping$0[MapState.PREVIEW_REPLACEMENT_LEG.ordinal()] = 4;
        $EnumSwitchMapping$0[MapState.ON_JOURNEY.ordinal()] = 5;
    }
}
