/*
 * Arrival tile that only inflates its layout and supplies its type and analytics index. Names,
 * location storage and focus alpha come from NonStationTileView. Nothing overrides the interface's
 * isActiveTile default, so this tile always counts as active.
 */
package com.cyletec.jp.views.tiles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.cyletec.jp.R;
import com.cyletec.jp.views.tiles.base.NonStationTileView;
import com.cyletec.jp.views.tiles.base.TileType;

import org.jetbrains.annotations.NotNull;

public final class OtherArrivalTileView extends NonStationTileView {

    public OtherArrivalTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_other_arrival_tile, this);
    }

    @NotNull
    @Override
    public TileType getType() {
        return TileType.OTHER_ARRIVAL;
    }

    @Override
    public int getAnalyticIndex() {
        return ARRIVAL_INDEX;
    }
}
