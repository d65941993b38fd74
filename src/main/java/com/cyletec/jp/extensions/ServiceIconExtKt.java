/*
 * Service-icon helpers for place search results and service messages: the spannable getter always
 * yields null, and both replace overloads leave their text as given.
 */
package com.cyletec.jp.extensions;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi;

public final class ServiceIconExtKt {

    @Nullable
    public static Spannable getPlaceSearchServiceIconsSpannable(@NonNull RequestPoi receiver) {
        return null;
    }

    @NonNull
    public static String replaceServiceTagByServiceIcon(@NonNull String header,
            @NonNull String message) {
        // The header argument plays no part in the result; the message comes back unchanged.
        return message;
    }

    public static void replaceServiceTagByServiceIcon(@NonNull SpannableStringBuilder receiver,
            @NonNull Context context) {
    }
}
