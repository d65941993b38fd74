/*
 * Holds a text normalization hook that returns its input string unchanged.
 */
package com.cyletec.jp.extensions;

import androidx.annotation.NonNull;

public final class TrimDuplicatedTextExtKt {

    /**
     * @return the input [String] unchanged.
     */
    @NonNull
    public static String normalize(@NonNull String receiver) {
        return receiver;
    }
}
