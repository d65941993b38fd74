/*
 * Base for tiles that are usable only when their location falls within the region bounds from
 * JourneyPlanner. setLocation stores a non-null location and then runs the subclass's
 * refreshViews. isActiveTile reads getLocation, which subclasses may override to supply their own
 * value. Focus changes set alpha on the whole tile, apart from the per-child alpha that subclasses
 * apply.
 */
package com.cyletec.jp.views.tiles.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cyletec.jp.JourneyPlanner;
import com.cyletec.jp.data.model.Location;
import com.cyletec.jp.data.model.LocationKt;
import com.cyletec.utils.extensions.common.ViewKt;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.jetbrains.annotations.Nullable;

public abstract class LocationRequiredTileView extends FrameLayout implements TileView {

    private String sourceId;
    private Location location;

    public LocationRequiredTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getSourceId() {
        return sourceId;
    }

    public void setLocation(@Nullable Location location) {
        // A null location is ignored, so the earlier location and the current views are left
        // unchanged.
        if (location == null) {
            return;
        }

        this.location = location;
        refreshViews();
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public boolean isActiveTile() {
        // In the layout editor the tile is reported as active without consulting the region
        // bounds.
        if (isInEditMode()) {
            return true;
        }

        LatLngBounds bounds = JourneyPlanner.INSTANCE.getRegionLatLngBounds();

        Location location = getLocation();

        // if location is null, this is not an active one
        if (location != null) {
            // A location without a LatLng falls through to false, the same as a missing location.
            LatLng latlng = LocationKt.getLatlng(location);
            if (latlng != null) {
                return bounds.contains(latlng);
            }
        }
        return false;
    }

    @Override
    public void updateFocusingStatus(boolean isFocusing) {
        if (isFocusing) {
            ViewKt.highlightAlpha(this);
        } else {
            ViewKt.normalAlpha(this);
        }
    }
}
