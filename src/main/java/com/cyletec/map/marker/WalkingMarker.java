/*
 * Map bubble marker that labels a walking leg with its formatted duration at a fixed position.
 * Both cache keys are built only from the duration text. As a result, walking markers showing the
 * same text share a key wherever they sit. The bubble background colour is handed to BubbleMarker
 * when the marker is constructed.
 */
package com.cyletec.map.marker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyletec.core.common.extensions.LongKt;
import com.cyletec.map.R;
import com.cyletec.map.marker.base.BubbleMarker;
import com.google.android.gms.maps.model.LatLng;

public final class WalkingMarker extends BubbleMarker {
    public static final long WALKING_ANIMATION_DURATION = 500L;
    public static final WalkingMarker.Companion Companion = new WalkingMarker.Companion();

    private final LatLng markerPosition;
    private final long duration;
    /**
     * Starts false and changes only through the overridden setter.
     */
    private boolean permanentAnchor;

    public WalkingMarker(LatLng markerPosition, long duration) {
        super(R.color.colorWalkingLabelBackground);
        this.markerPosition = markerPosition;
        this.duration = duration;
    }

    @Override
    public boolean getPermanentAnchor() {
        return permanentAnchor;
    }

    @Override
    public void setPermanentAnchor(boolean permanentAnchor) {
        this.permanentAnchor = permanentAnchor;
    }

    @Override
    protected String getOriginIconCacheKey() {
        return "WalkingMarker_duration_" + getDurationContent();
    }

    @Override
    protected String getMarkerCacheKeyInternal() {
        // Position is not part of the key, so two legs both showing "5 min" resolve to the same
        // key.
        return getOriginIconCacheKey();
    }

    @Override
    protected LatLng getPosition() {
        return markerPosition;
    }

    @Override
    public float getZIndex() {
        return MarkerLayerZIndex.WALKING_LEG.getValue();
    }

    @Override
    public View inflateBubbleContent(Context context, ViewGroup parent) {
        // attachToRoot false lets the parent supply layout params without the view being added to
        // it.
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_walking_content,
                parent,
                false
        );

        // The text colour is set in code to black after inflation.
        int colorBlack = ContextCompat.getColor(context, R.color.colorBlack);

        TextView walkingDuration = view.findViewById(R.id.tv_walking_duration);
        walkingDuration.setText(getDurationContent());
        ((TextView) view.findViewById(R.id.tv_walking_duration)).setTextColor(colorBlack);

        return view;
    }

    private final String getDurationContent() {
        // The same formatted text is used for both the displayed label and the cache keys, so they
        // cannot drift apart.
        return LongKt.formatDuration(duration);
    }

    /**
     * Holds no members; WALKING_ANIMATION_DURATION lives on the outer class.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
