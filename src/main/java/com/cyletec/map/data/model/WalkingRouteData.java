/*
 * Holds one walking route: its duration, its encoded polyline and an optional entry/exit point.
 * The polyline string is the only stored geometry. The points and middle point are decoded from it
 * on each call, so replacing it with setPolyline changes what both getters return. The duration
 * and entryExit are mutable, so holders share any later change.
 */
package com.cyletec.map.data.model;

import com.cyletec.rokas.api.data.EntryExit;
import com.cyletec.utils.extensions.common.LatLngKt;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class WalkingRouteData {

    private Duration duration;
    private EntryExit entryExit;

    private String polyline;

    public WalkingRouteData(Duration duration, String polyline, EntryExit entryExit) {
        Intrinsics.checkParameterIsNotNull(duration, "duration");
        Intrinsics.checkParameterIsNotNull(polyline, "polyline");
        this.duration = duration;
        this.polyline = polyline;
        this.entryExit = entryExit;
    }

    /**
     * Takes an extra bit mask for omitted arguments: when bit value 4 is set, the entryExit
     * argument is ignored and null is stored; for example, mask 4 always yields a route without an
     * entry/exit.
     */
    public WalkingRouteData(Duration duration, String polyline, EntryExit entryExit, int mask, DefaultConstructorMarker marker) {
        this(duration, polyline, (mask & 4) != 0 ? null : entryExit);
    }

    public static final class Duration {
        private final String text;
        private final int value;

        /**
         * The text is a display string and the value is a whole number of seconds, which
         * getValueMillisecond scales.
         */
        public Duration(String text, int value) {
            Intrinsics.checkParameterIsNotNull(text, "text");
            this.text = text;
            this.value = value;
        }

        public final String getText() {
            return this.text;
        }

        public final int getValue() {
            return this.value;
        }

        /**
         * The value is widened to long before multiplying so large values cannot overflow int; for
         * example, 90 gives 90000.
         */
        public final long getValueMillisecond() {
            return ((long) this.value) * 1000;
        }
    }

    public final Duration getDuration() {
        return this.duration;
    }

    public final EntryExit getEntryExit() {
        return this.entryExit;
    }

    /**
     * Decodes the polyline again and takes the middle of those points, so each call costs a full
     * decode.
     */
    public final LatLng getMiddlePoint() {
        return LatLngKt.getMiddlePoint(getPoints());
    }

    /**
     * The list is decoded fresh on every call, so changes to it do not affect the stored polyline.
     */
    public final List<LatLng> getPoints() {
        List<LatLng> decode = PolyUtil.decode(this.polyline);
        Intrinsics.checkExpressionValueIsNotNull(decode, "PolyUtil.decode(polyline)");
        return decode;
    }

    public final String getPolyline() {
        return this.polyline;
    }

    public final void setDuration(Duration duration) {
        Intrinsics.checkParameterIsNotNull(duration, "<set-?>");
        this.duration = duration;
    }

    public final void setEntryExit(EntryExit entryExit) {
        this.entryExit = entryExit;
    }

    public final void setPolyline(String polyline) {
        Intrinsics.checkParameterIsNotNull(polyline, "<set-?>");
        this.polyline = polyline;
    }
}
