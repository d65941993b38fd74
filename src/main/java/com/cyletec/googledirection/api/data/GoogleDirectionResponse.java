/*
 * Models a walking-directions reply and derives summaries from it; every derived value looks only
 * at the first leg of the first route. The routes field stays null until Gson or setRoutes fills
 * it, and each accessor throws UninitializedPropertyAccessException while it is still null.
 * getHasRouteData tests that a first route, leg and step all exist, which covers what the other
 * accessors index into and so avoids an IndexOutOfBoundsException. getRoutePolylines decodes each
 * step's polyline, joins the points in step order and encodes them again as one string.
 */
package com.cyletec.googledirection.api.data;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.maps.android.PolyUtil;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GoogleDirectionResponse {
    /**
     * The field is public and mutable, so callers can also assign it directly; getRoutes and
     * setRoutes are the null-checked way in.
     */
    @Expose
    public List<Route> routes;

    public final List<Route> getRoutes() {
        List<Route> list = this.routes;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("routes");
        throw null;
    }

    public final void setRoutes(List<Route> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        this.routes = list;
    }

    public final String getRoutePolylines() {
        // The result is a single encoded path covering the whole first leg, not one string per
        // step.
        String encode = PolyUtil.encode(getRouteCoordinates());
        Intrinsics.checkExpressionValueIsNotNull(encode, "PolyUtil.encode(routeCoordinates)");
        return encode;
    }

    public final int getDistance() {
        List<Route> list = this.routes;
        if (list != null) {
            // Returns the first leg's distance value as given in the reply; no unit conversion
            // happens here.
            return ((Leg) list.get(0).getLegs().get(0)).getDistance().getValue();
        }
        Intrinsics.throwUninitializedPropertyAccessException("routes");
        throw null;
    }

    public final Duration getDuration() {
        List<Route> list = this.routes;
        if (list != null) {
            return ((Leg) list.get(0).getLegs().get(0)).getDuration();
        }
        Intrinsics.throwUninitializedPropertyAccessException("routes");
        throw null;
    }

    public final boolean getHasRouteData() {
        List<Route> list = this.routes;
        // Each level is checked only once the level above is known to be non-empty, so an empty
        // routes list or an empty legs list returns false without indexing past the end.
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("routes");
            throw null;
        } else if (!list.isEmpty()) {
            List<Route> routesForLegs = this.routes;
            if (routesForLegs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("routes");
                throw null;
            } else if (!routesForLegs.get(0).getLegs().isEmpty()) {
                List<Route> routesForSteps = this.routes;
                if (routesForSteps == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("routes");
                    throw null;
                } else if (!routesForSteps.get(0).getLegs().get(0).getSteps().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    private final List<LatLng> getRouteCoordinates() {
        ArrayList coordinates = new ArrayList();
        List<Route> list = this.routes;
        if (list != null) {
            Iterator<Step> it = list.get(0).getLegs().get(0).getSteps().iterator();
            while (it.hasNext()) {
                // Points are appended in step order. For example, steps that decode to 3 and 4
                // points give a 7-point list, and any point shared by consecutive steps is kept
                // twice.
                coordinates.addAll(PolyUtil.decode(it.next().getPolyline().getPoints()));
            }
            return coordinates;
        }
        Intrinsics.throwUninitializedPropertyAccessException("routes");
        throw null;
    }

    /**
     * Carries one encoded polyline string, which getRouteCoordinates decodes with PolyUtil.decode.
     */
    public static final class Polyline {
        @Expose
        private final String points;

        public Polyline(String points) {
            Intrinsics.checkParameterIsNotNull(points, "points");
            this.points = points;
        }

        public final String getPoints() {
            return this.points;
        }
    }

    public static final class Step {
        @Expose
        private final Polyline polyline;

        public Step(Polyline polyline) {
            Intrinsics.checkParameterIsNotNull(polyline, "polyline");
            this.polyline = polyline;
        }

        public final Polyline getPolyline() {
            return this.polyline;
        }
    }

    /**
     * Only the integer value is mapped, and getDistance hands it back unchanged.
     */
    public static final class Distance {
        @Expose
        private final int value;

        public Distance(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    public static final class Duration {
        @Expose
        private final String text;
        @Expose
        private final int value;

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
    }

    public static final class Leg {
        @Expose
        private final Distance distance;
        @Expose
        private final Duration duration;
        @Expose
        private final List<Step> steps;

        /**
         * The parameter order is steps, duration, distance, which differs from the field order;
         * all three must be non-null.
         */
        public Leg(List<Step> steps, Duration duration, Distance distance) {
            Intrinsics.checkParameterIsNotNull(steps, "steps");
            Intrinsics.checkParameterIsNotNull(duration, "duration");
            Intrinsics.checkParameterIsNotNull(distance, "distance");
            this.steps = steps;
            this.duration = duration;
            this.distance = distance;
        }

        public final Distance getDistance() {
            return this.distance;
        }

        public final Duration getDuration() {
            return this.duration;
        }

        public final List<Step> getSteps() {
            return this.steps;
        }
    }

    public static final class Route {
        @Expose
        private final List<Leg> legs;

        public Route(List<Leg> legs) {
            Intrinsics.checkParameterIsNotNull(legs, "legs");
            this.legs = legs;
        }

        public final List<Leg> getLegs() {
            return this.legs;
        }
    }
}
