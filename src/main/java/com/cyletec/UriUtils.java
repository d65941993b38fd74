/*
 * Null-tolerant conversions between strings and android.net.Uri: a null input gives null instead
 * of a parse or call on null.
 */
package com.cyletec;

import android.net.Uri;

public class UriUtils {

    public static Uri parseUri(String uriString) {
        if (uriString == null) { return null; }
        return Uri.parse(uriString);
    }

    public static String toUriString(Uri uri) {
        return uri == null ? null : uri.toString();
    }
}
