/*
 * Renders the current-location tile by inflating its layout into itself and dimming or restoring
 * its icon and subtitle according to isActiveTile(). It keeps no location or station-name fields.
 * Both getStationName and getDisplayName return the fixed current-location string resource.
 */
package com.cyletec.jp.views.tiles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyletec.jp.R;
import com.cyletec.jp.views.tiles.base.LocationRequiredTileView;
import com.cyletec.jp.views.tiles.base.TileType;
import com.cyletec.utils.extensions.common.ViewKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LocationTileView extends LocationRequiredTileView {

    public LocationTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated before refreshViews so the findViewById lookups there find the
        // icon and subtitle views.
        LayoutInflater.from(context).inflate(R.layout.layout_current_location_tile, this);
        refreshViews();
    }

    @NotNull
    @Override
    public TileType getType() {
        return TileType.CURRENT_LOC;
    }

    @Nullable
    @Override
    public String getStationName() {
        return getContext().getString(R.string.touch_time_table_current_location);
    }

    @NotNull
    @Override
    public String getDisplayName() {
        return getContext().getString(R.string.touch_time_table_current_location);
    }

    @Override
    public int getAnalyticIndex() {
        return CURRENT_LOCATION_INDEX;
    }

    @Override
    public void refreshViews() {
        // Only alpha changes in either branch, so the subtitle text the layout defines is never
        // rewritten here.
        if (isActiveTile()) {
            final ImageView imageView = findViewById(R.id.iv_current_location_tile);
            if (imageView != null) {
                ViewKt.normalAlpha(imageView);
            }

            final TextView textView = findViewById(R.id.tv_sub_title);
            ViewKt.normalAlpha(textView);
        } else {
            final ImageView imageView = findViewById(R.id.iv_current_location_tile);
            if (imageView != null) {
                ViewKt.disableAlpha(imageView);
            }

            final TextView textView = findViewById(R.id.tv_sub_title);
            ViewKt.disableAlpha(textView);
        }
    }
}
