package com.cyletec.jp.views;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyletec.jp.R;
import com.cyletec.jp.extensions.ExtensionsKt;
import com.cyletec.jp.views.tiles.HomeTileView;
import com.cyletec.jp.views.tiles.LocationTileView;
import com.cyletec.jp.views.tiles.OtherArrivalTileView;
import com.cyletec.jp.views.tiles.OtherDepartureTileView;
import com.cyletec.jp.views.tiles.WorkTileView;
import com.cyletec.jp.views.tiles.base.TileView;
import com.cyletec.model.domain.profile.UserProfile;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

/**
 * A grid view containing all available [TileView]
 * */
public final class PermanentTileGrid extends ConstraintLayout {

    private ArrayList<TileView> tileViews = new ArrayList<>();

    public PermanentTileGrid(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        // With a root given, inflate attaches the layout to this grid, so the tile ids below
        // resolve as children.
        LayoutInflater.from(context).inflate(R.layout.layout_permanent_tile_grid, this);
    }

    /**
     * Collect the tiles of the grid once it is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Tiles are collected here rather than in the constructor, and appended in this fixed
        // order: home, work, location, other arrival, other departure. Each attach refills the
        // current list.
        ArrayList<TileView> mutableList = tileViews;
        mutableList.clear();
        // The casts throw ClassCastException if a layout id holds a view of a different type.
        mutableList.add((HomeTileView) findViewById(R.id.tile_home));
        mutableList.add((WorkTileView) findViewById(R.id.tile_work));
        mutableList.add((LocationTileView) findViewById(R.id.tile_location));
        mutableList.add((OtherArrivalTileView) findViewById(R.id.tile_other_arrival));
        mutableList.add((OtherDepartureTileView) findViewById(R.id.tile_other_departure));
    }

    /**
     * Update the user's current GPS location
     * */
    public final void updateGPSLocation(@NonNull Location location) {
        LocationTileView tileLocationView = findViewById(R.id.tile_location);
        tileLocationView.setLocation(ExtensionsKt.toJourneyPlannerLocation(location));
    }

    /**
     * When we detect a change on the user's Home or Work address
     */
    public final void updateHomeWorkTiles(@NonNull Pair<String, String> homeWorkAddresses) {
        // The home address is read from getFirst() and the work address from getSecond().
        String home = homeWorkAddresses.getFirst();
        if (home != null) {
            HomeTileView tileHomeView = findViewById(R.id.tile_home);
            tileHomeView.setActualStationName(home);
        } else {
            // With no address, the station text falls back to the default title, set on the
            // TextView directly instead of through the tile.
            HomeTileView tileHomeView = findViewById(R.id.tile_home);
            TextView tvHomeView =
                    (TextView) tileHomeView.findViewById(R.id.tv_home_station);
            tvHomeView.setText(getResources().getText(R.string.dynamic_home_title_item));
        }

        String work = homeWorkAddresses.getSecond();
        if (work != null) {
            WorkTileView tileWorkView = findViewById(R.id.tile_work);
            tileWorkView.setActualStationName(work);
        } else {
            WorkTileView tileWorkView = findViewById(R.id.tile_work);
            TextView tvWorkView =
                    (TextView) tileWorkView.findViewById(R.id.tv_work_station);
            tvWorkView.setText(getResources().getText(R.string.dynamic_work_title_item));
        }
    }

    /**
     * Update the Home and Work tiles from the user profile
     */
    public final void updateUserProfile(@NonNull UserProfile userProfile) {
        HomeTileView tileHomeView = findViewById(R.id.tile_home);
        com.cyletec.model.domain.Location home = CollectionsKt.firstOrNull(userProfile.getHome());
        // A null result clears the tile by passing null rather than leaving the old location.
        tileHomeView.setLocation(home != null ? ExtensionsKt.toJourneyPlannerLocation(home) : null);

        WorkTileView tileWorkView = findViewById(R.id.tile_work);
        com.cyletec.model.domain.Location work = CollectionsKt.firstOrNull(userProfile.getWork());
        tileWorkView.setLocation(work != null ? ExtensionsKt.toJourneyPlannerLocation(work) : null);
    }

    @NonNull
    public final ArrayList<TileView> getTileViews() {
        return this.tileViews;
    }

    public final void setTileViews(@NonNull ArrayList<TileView> tileViews) {
        // Replaces the list; a later attach refills this new list.
        this.tileViews = tileViews;
    }
}
