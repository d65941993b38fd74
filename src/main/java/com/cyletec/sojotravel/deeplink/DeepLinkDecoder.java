/*
 * Turns a map deep link, a geo: URI, into a LatLng, or null when no coordinate pair can be read.
 * decodeMapDeepLink picks the text holding the coordinates from either the query or the whole URI.
 * decodeLocationString then splits that text on commas and parses two doubles.
 */
package com.cyletec.sojotravel.deeplink;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

import timber.log.Timber;

public final class DeepLinkDecoder {

    private static final String GEO_SCHEME = "geo:";
    private static final String LOCATION_PREFIX = "q=";
    private static final String ZOOM_PREFIX = "z=";

    public static final DeepLinkDecoder INSTANCE = new DeepLinkDecoder();

    private DeepLinkDecoder() {
        // this is empty on purpose
    }

    private LatLng decodeUsablePart(List<String> usablePart) {
        // Only the first piece, the text before the separator, is decoded.
        return !usablePart.isEmpty()
                ? decodeLocationString(usablePart.get(0))
                : null;
    }

    private LatLng decodeLocationString(String locationPart) {
        try {
            List<Double> decodedLocationPart = new ArrayList<>();
            // For example, "1.5,2.5" splits into "1.5" and "2.5", giving LatLng(1.5, 2.5).
            Iterator<String> numbers = StringsKt.split(locationPart, new String[]{","}, false, 0).iterator();

            while (numbers.hasNext()) {
                String number = numbers.next();
                decodedLocationPart.add(Double.parseDouble(number));
            }

            // Any other count, such as a single number or "1,2,3", gives null.
            if (decodedLocationPart.size() == 2) {
                return new LatLng(decodedLocationPart.get(0), decodedLocationPart.get(1));
            } else {
                return null;
            }
        } catch (NumberFormatException e) {
            // A piece that is not a number is logged and gives null instead of throwing.
            Timber.e(e);
            return null;
        }
    }

    public LatLng decodeMapDeepLink(Uri uri) {
        if (uri == null) {
            return null;
        } else {
            String usablePart = uri.getQuery();
            if (usablePart != null) {
                // A query starting with z= means the coordinates sit before it, so
                // "geo:1.5,2.5?z=10" loses "geo:" and is split on "?z=" to leave "1.5,2.5".
                if (StringsKt.startsWith(usablePart, ZOOM_PREFIX, false)) {
                    usablePart = uri.toString();
                    usablePart = StringsKt.removePrefix(usablePart,
                                             GEO_SCHEME);
                    String[] dirty = new String[]{"?" + ZOOM_PREFIX};
                    return this.decodeUsablePart(StringsKt.split(usablePart, dirty, false, 0));
                }

                // A labelled query such as "q=1.5,2.5(Home)" loses "q=" and is cut at "(".
                if (StringsKt.endsWith(usablePart, ")", false)) {
                    usablePart = StringsKt.removePrefix(usablePart,
                                             LOCATION_PREFIX);
                    String[] dirty = new String[]{"("};
                    return this.decodeUsablePart(StringsKt.split(usablePart, dirty, false, 0));
                }

                // A plain "q=1.5,2.5" leaves "1.5,2.5".
                usablePart = StringsKt.removePrefix(usablePart,
                                         LOCATION_PREFIX);
            } else {
                // With no query, "geo:1.5,2.5" is read from the whole URI.
                usablePart = uri.toString();
                usablePart = StringsKt.removePrefix(usablePart,
                                         GEO_SCHEME);
            }

            return this.decodeLocationString(usablePart);
        }
    }
}
