package com.cyletec.map.utils;

import com.cyletec.map.R;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.Arrays;
import java.util.List;

/**
 * Factory for entire polyline options configs.
 */
public final class PolylineOptionFactory {

    public static final PolylineOptionFactory INSTANCE = new PolylineOptionFactory();

    /**
     * This one list is shared by both walking styles: a dot, then a 20 px gap.
     */
    private static final List<PatternItem> PATTERN_DOT_GAP =
            Arrays.asList(new Dot(), new Gap(20f));
    /**
     * Widths are converted once, when the class loads. All three read the same dp_4 dimension, so
     * giving one style its own width needs its own resource.
     */
    private static final float WALKING_ROUTE_WIDTH = ResourcesKt.dpToPx(R.dimen.dp_4);
    private static final float DEFAULT_ROUTE_WIDTH = ResourcesKt.dpToPx(R.dimen.dp_4);
    private static final float DELAYED_ROUTE_WIDTH = ResourcesKt.dpToPx(R.dimen.dp_4);

    private PolylineOptionFactory() {
    }

    /**
     * Provide polyline opt for delayed line part.
     */
    public PolylineOptions getDelayedPolylineOpt() {
        // Each call returns a new PolylineOptions, so callers can add points or color without
        // touching other lines. No color is set here, so the Maps default applies unless the
        // caller sets one.
        return new PolylineOptions().width(DELAYED_ROUTE_WIDTH);
    }

    /**
     * Provide polyline opt for normal line part.
     */
    public PolylineOptions getNormalPolylineOpt() {
        return new PolylineOptions().width(DEFAULT_ROUTE_WIDTH);
    }

    /**
     * Provide polyline opt for walking path highlighted line part.
     */
    public PolylineOptions getWalkingHighlightPolylineOpt() {
        return new PolylineOptions().width(WALKING_ROUTE_WIDTH)
                .color(ResourcesKt.getColorResource(R.color.colorWalkingHighlightRoute))
                .pattern(PATTERN_DOT_GAP);
    }

    /**
     * Provide polyline opt for walking line part.
     */
    public PolylineOptions getWalkingPolylineOpt() {
        return new PolylineOptions().width(WALKING_ROUTE_WIDTH)
                .pattern(PATTERN_DOT_GAP);
    }
}
