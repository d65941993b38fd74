/*
 * Contract shared by the tile views: type, source id, names, analytics index, activity, refresh,
 * location and focus state. The index constants give each tile class shown here a fixed analytics
 * position. The nested Companion holds the same values.
 */
package com.cyletec.jp.views.tiles.base;

import com.cyletec.jp.data.model.Location;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TileView {

    int CURRENT_LOCATION_INDEX = 1;
    int DEPARTURE_INDEX = 2;
    int ARRIVAL_INDEX = 3;
    int HOME_INDEX = 4;
    int WORK_INDEX = 5;
    /**
     * The indices run from 1 to 5 with no gaps, so the highest one, WORK_INDEX, is also the number
     * of these tiles.
     */
    int OTHER_TILE_COUNT = WORK_INDEX;
    Companion COMPANION = Companion.$$INSTANCE;

    TileType getType();

    String getSourceId();

    @Nullable
    String getStationName();

    @NotNull
    String getDisplayName();

    int getAnalyticIndex();

    /**
     * Any tile that does not override this counts as active whatever its location.
     */
    default boolean isActiveTile() {
        return true;
    }

    void refreshViews();

    @Nullable
    Location getLocation();

    void updateFocusingStatus(boolean isFocusing);

    final class Companion {
        public static final int CURRENT_LOCATION_INDEX = 1;
        public static final int DEPARTURE_INDEX = 2;
        public static final int ARRIVAL_INDEX = 3;
        public static final int HOME_INDEX = 4;
        public static final int WORK_INDEX = 5;
        public static final int OTHER_TILE_COUNT = WORK_INDEX;
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}
