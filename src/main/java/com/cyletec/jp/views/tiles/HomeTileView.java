/*
 * Renders the home tile by inflating its layout into itself, then dimming or restoring its icon
 * and station label according to isActiveTile(). getStationName and getDisplayName both return the
 * fixed home title resource, while the label shows actualStationName, which callers set through
 * setActualStationName. Each setLocation call re-runs refreshViews, and an inactive refresh resets
 * the label to the home title.
 */
package com.cyletec.jp.views.tiles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyletec.jp.R;
import com.cyletec.jp.data.model.Location;
import com.cyletec.jp.views.tiles.base.LocationRequiredTileView;
import com.cyletec.jp.views.tiles.base.TileType;
import com.cyletec.utils.extensions.common.ViewKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HomeTileView extends LocationRequiredTileView {

    /**
     * Held for getLocation; refreshViews in this class does not read it directly.
     */
    private Location location;
    /**
     * Last text written to the station label, kept so callers can read back what is shown.
     */
    private String actualStationName;

    public HomeTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before refreshViews, because refreshViews and
        // setActualStationName look up child views by id inside it.
        LayoutInflater.from(context).inflate(R.layout.layout_home_tile, this);
        refreshViews();
    }

    @NotNull
    @Override
    public TileType getType() {
        return TileType.HOME;
    }

    @Nullable
    @Override
    public String getStationName() {
        return getContext().getString(R.string.dynamic_home_title_item);
    }

    @NotNull
    @Override
    public String getDisplayName() {
        return getContext().getString(R.string.dynamic_home_title_item);
    }

    @Override
    public int getAnalyticIndex() {
        return HOME_INDEX;
    }

    @Nullable
    public final String getActualStationName() {
        return actualStationName;
    }

    @Nullable
    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public void setLocation(@Nullable Location value) {
        location = value;
        refreshViews();
    }

    @Override
    public void refreshViews() {
        // The active branch only restores alpha and leaves the label text untouched, so a station
        // name set earlier stays visible.
        if (isActiveTile()) {
            final ImageView imageView = findViewById(R.id.iv_home_tile);
            if (imageView != null) {
                ViewKt.normalAlpha(imageView);
            }

            final TextView textView = findViewById(R.id.tv_home_station);
            if (textView != null) {
                ViewKt.normalAlpha(textView);
            }
        } else {
            final ImageView imageView = findViewById(R.id.iv_home_tile);
            ViewKt.disableAlpha(imageView);

            final TextView textView = findViewById(R.id.tv_home_station);
            ViewKt.disableAlpha(textView);

            // An inactive tile drops any real station name and shows the generic home title
            // instead, updating both the field and the label.
            setActualStationName(getContext().getString(R.string.dynamic_home_title_item));
        }
    }

    public final void setActualStationName(String actualStationName) {
        this.actualStationName = actualStationName;

        final TextView textView = findViewById(R.id.tv_home_station);
        textView.setText(actualStationName);
    }
}
