/*
 * Base for tiles not tied to a station. It reports a null source id and empty station and display
 * names, stores a location without redrawing, and has nothing to refresh. It keeps the interface's
 * isActiveTile default, so these tiles are never dimmed, and focus only toggles the whole view's
 * alpha.
 */
package com.cyletec.jp.views.tiles.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cyletec.jp.data.model.Location;
import com.cyletec.utils.extensions.common.ViewKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class NonStationTileView extends FrameLayout implements TileView {

    private Location location;
    private final String displayName;

    public NonStationTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        displayName = "";
    }

    @Override
    public String getSourceId() {
        return null;
    }

    @Nullable
    @Override
    public String getStationName() {
        return "";
    }

    @NotNull
    @Override
    public String getDisplayName() {
        return displayName;
    }

    public void setLocation(@Nullable Location value) {
        // No refresh follows, because these tiles have no views that depend on location.
        location = value;
    }

    @Nullable
    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public void refreshViews() {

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
