/*
 * Gson adapter that stores a string collection as one comma-joined JSON string and splits it back
 * into a list. The format has no escaping, so an element "a,b" is read back as the two elements
 * "a" and "b".
 */
package com.cyletec;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class StringListAdapter implements JsonDeserializer, JsonSerializer {

    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws
            JsonParseException {

        if (json == null || JsonNull.INSTANCE.equals(json)) {
            // When called with null or JSON null, it returns an empty list, never null.
            return Collections.emptyList();
        } else if (json.isJsonPrimitive()) {
            final JsonPrimitive primitive = json.getAsJsonPrimitive();
            if (primitive.isString()) {
                // split drops trailing empty strings, so "a,b," gives [a, b] while "a,,b" keeps
                // the empty middle element. An empty string gives a one-element list holding "".
                // Arrays.asList is fixed-size, so callers cannot add to or remove from the result.
                return Arrays.asList(primitive.getAsString().split(","));
            }
        }

        // Reached for numbers, booleans, arrays and objects alike.
        throw new JsonParseException("Unexpected element, not string primitive");

    }

    @SuppressLint("NewApi")
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        @SuppressWarnings("unchecked")
        Collection<String> values = (Collection<String>) src;

        // Null or empty input is written as JSON null rather than "", which would read back as
        // [""].
        if (values == null || values.isEmpty()) {
            return null;
        }

        // String.join needs API level 26 (O); older devices use TextUtils.join, which produces the
        // same comma-joined text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String joined = String.join(",", values);
            return new JsonPrimitive(joined);
        } else {
            String joined = TextUtils.join(",", values);
            return new JsonPrimitive(joined);
        }
    }
}
