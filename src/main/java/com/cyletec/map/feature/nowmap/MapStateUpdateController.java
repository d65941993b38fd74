/*
 * A stateless singleton that picks an update strategy for a MapState and lets it apply that state
 * to the given map fragment. Each updateMapState call builds a fresh strategy, so nothing carries
 * over between calls.
 */
package com.cyletec.map.feature.nowmap;

import com.cyletec.map.feature.BaseMapFragment;

public final class MapStateUpdateController {

    public static final MapStateUpdateController INSTANCE = new MapStateUpdateController();

    private MapStateUpdateController() {
    }

    /**
     * HnN and any constant not listed fall through to the HnN strategy. A null state throws when
     * the switch reads its ordinal.
     */
    private MapStateUpdateStrategy getStrategy(MapState state) {
        switch (state) {
            case DROP_PIN:
                return new DropPinUpdateStrategy();
            case PREVIEW_BOOKMARK:
                return new PreviewBookmarkStrategy();
            case PREVIEW_PRIVATE_JOURNEY:
                return new PreviewPrivateJourneyStrategy();
            case PREVIEW_REPLACEMENT_LEG:
                return new PreviewReplacementLegStrategy();
            case ON_JOURNEY:
                return new OnJourneyStrategy();
            case HnN:
            default:
                return new HnNMapStateUpdateStrategy();
        }
    }

    public void updateMapState(BaseMapFragment map, MapState state) {
        getStrategy(state).updateState(map);
    }
}
