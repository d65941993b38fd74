package com.cyletec.jp.extensions;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.core.common.extensions.MeasurementExtKt;
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi;
import com.cyletec.jp.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

/**
 * Static helpers for RequestPoi that take the point as their first argument, named receiver.
 */
public final class RequestPoiKt {

    /**
     * The shortest distance between 2 locations that are assumed not to be the same point.
     */
    public static final int SAME_PLACE_DISTANCE = 50;

    /**
     * Returns the formatted distance from the [userLocation] to the [RequestPoi], or an empty
     * string if it cannot be computed.
     */
    @NonNull
    public static String distanceText(@NonNull RequestPoi receiver, @Nullable Location userLocation,
            Context context) {
        // No distance when the user location is unknown or the point is the user's own location,
        // so the caller gets an empty string instead of a near-zero distance.
        Float distance = userLocation == null || receiver.isUserLocation() ? null
                : distanceTo(receiver, userLocation);

        if (distance != null) {
            String result = MeasurementExtKt.formatDistance(distance, context);
            if (result != null) {
                return result;
            }
        }

        // Also reached when the point lacks a coordinate or formatting yields null.
        return "";
    }

    /**
     * Returns the point distance based on the [userLocation].
     * @return the point distance based on the [userLocation] or `null`
     * if the current point latitude or longitude is `null`.
     */
    @Nullable
    public static Float distanceTo(@NonNull RequestPoi receiver, @NonNull Location userLocation) {
        Double latitude = receiver.getLatitude();
        // Both coordinates are required; a missing one gives null rather than a distance measured
        // from 0,0.
        return latitude == null ? null
                : Optional.ofNullable(receiver.getLongitude())
                        .map(longitude -> {
                            Location requestPoiLocation = new Location("request_poi");
                            requestPoiLocation.setLatitude(latitude);
                            requestPoiLocation.setLongitude(longitude);
                            // Android's Location.distanceTo returns meters.
                            return requestPoiLocation.distanceTo(userLocation);
                        })
                        .orElse(null);
    }

    /**
     * Returns a list of [RequestPoi] with the duplicates removed.
     */
    @NonNull
    public static List<RequestPoi> distinctDuplicate(@NonNull List<RequestPoi> receiver) {

        List<RequestPoi> list = new ArrayList<>();
        int index = 0;
        for (RequestPoi p : receiver) {
            // A point is dropped only if an earlier element, index 0 to index-1, matches it, so
            // the first occurrence and the input order are kept. For example, [A, B, A'] with A'
            // named like A and within 50 m of it gives [A, B].
            if (!anyUntil(receiver, index, it -> isSameWith(p, it))) {
                list.add(p);
            }
            index++;
        }
        return list;
    }

    /**
     * Checks if the provided [RequestPoi] is the same with current.
     * Both points must have the same name. Priority on the place id is on the checking otherwise
     * if the both points has coordinates are compared by their distance, if not the name alone decides.
     */
    public static boolean isSameWith(@NonNull RequestPoi receiver, @NonNull RequestPoi point) {
        // Different names never match, even with equal place ids.
        if (!TextUtils.equals(receiver.getName(), point.getName())) {
            return false;
        }

        // Coordinates decide only when neither point has a place id. If just one has an id, the
        // equality check below is false.
        if (receiver.getPlacesId() == null && point.getPlacesId() == null) {

            Location receiverLoc = getAndroidLocation(receiver);
            Location pointLoc = getAndroidLocation(point);
            if (receiverLoc != null && pointLoc != null) {
                // Strictly below 50 m: 49.9 m counts as the same place, 50.0 m does not.
                return receiverLoc.distanceTo(pointLoc) < SAME_PLACE_DISTANCE;
            }
            // Same name with a coordinate missing on either side is treated as the same place.
            return true;
        }

        return TextUtils.equals(receiver.getPlacesId(), point.getPlacesId());
    }

    /**
     * Returns `true` if any of the first [length] elements matches the [predicate].
     */
    private static <T> boolean anyUntil(@NonNull Collection<? extends T> receiver, int length,
            @NonNull Predicate<? super T> predicate) {
        // An empty collection or a negative length always gives false.
        if (!receiver.isEmpty() && length >= 0) {
            // Clamping keeps a length larger than the size from indexing past the end.
            int min = Math.min(length, receiver.size());

            for(int index = 0; index < min; ++index) {
                // For a collection that is not a List, each lookup walks from the start, so the
                // scan is quadratic.
                if (predicate.test(elementAt(receiver, index))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the element at [index] of the [receiver] in its iteration order.
     */
    @SuppressWarnings("unchecked")
    private static <T> T elementAt(@NonNull Collection<? extends T> receiver, int index) {
        // Lists are read directly. Other collections are iterated, and an index at or beyond the
        // size throws NoSuchElementException.
        if (receiver instanceof List) {
            return ((List<? extends T>) receiver).get(index);
        }
        Iterator<? extends T> iterator = receiver.iterator();
        for (int skipped = 0; skipped < index; ++skipped) {
            iterator.next();
        }
        return iterator.next();
    }

    /**
     * Returns `true` if this point location should have to be retrieved from current location.
     */
    public static boolean getShouldRequestLocation(@NonNull RequestPoi receiver) {
        // Only points with a place id but a missing coordinate need a lookup. Points with neither
        // are not requested.
        return receiver.getPlacesId() != null && (receiver.getLatitude() == null
                || receiver.getLongitude() == null);
    }

    /**
     * Returns the android based location of the [RequestPoi] with provider "jpLocation".
     */
    @Nullable
    public static Location getAndroidLocation(@NonNull RequestPoi receiver) {
        Location location = new Location("jpLocation");

        Double latitude = receiver.getLatitude();
        if (latitude != null) {
            location.setLatitude(latitude);

            Double longitude = receiver.getLongitude();
            if (longitude != null) {
                location.setLongitude(longitude);
                return location;
            }
        }

        // Null unless both coordinates are set; a latitude alone never yields a partial location.
        return null;
    }

    /**
     * A known poi type decides the icon. Any other type falls through to the place id check.
     */
    @DrawableRes
    public static int poiIconRes(@NonNull RequestPoi receiver) {
        if (receiver.getPoiType() != null) {
            switch (receiver.getPoiType()) {
                case HOME:
                    return R.drawable.icon_planjourney_home;
                case WORK:
                    return R.drawable.icon_planjourney_work;
                case MY_LOCATION:
                    return R.drawable.icon_planjourney_location;
            }
        }

        // Points with a place id get the generic category icon, the rest get a transit icon.
        return receiver.getPlacesId() != null
                ? R.drawable.icon_planjourney_placecategory
                : RequestPoiExtKt.getSupportedTransitIcon(receiver);
    }
}
