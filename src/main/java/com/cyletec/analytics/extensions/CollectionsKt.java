package com.cyletec.analytics.extensions;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Takes a {@link java.util.Map} where the value can be any Object and the result will be a map
 * with all the values forced as {@link String}.
 */
public final class CollectionsKt {

    public static final Map<String, String> toMapString(Map<String, ? extends Object> $this$toMapString) {
        Intrinsics.checkNotNullParameter($this$toMapString, "$this$toMapString");
        // LinkedHashMap keeps the source map's key order.
        Map<String, String> result = new LinkedHashMap<>();
        Iterator<String> keys = $this$toMapString.keySet().iterator();

        while (keys.hasNext()) {
            String key = keys.next();

            // Null values become the text "null". For example, {"a": null, "b": 3} gives {"a":
            // "null", "b": "3"}.
            result.put(key, String.valueOf($this$toMapString.get(key)));
        }

        return result;
    }
}
