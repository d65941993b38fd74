/*
 * Checks that the per-field Gson adapters on Config read a duration given in fractional seconds,
 * word or boolean switches, a comma-joined string list and a millisecond timestamp. It also checks
 * that writing keeps the list and the time in those same shapes. A second test expects a value of
 * the wrong JSON shape to raise JsonParseException rather than be coerced.
 */
package com.cyletec.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.cyletec.BooleanDeserializer;
import com.cyletec.DateTimeTypeAdapter;
import com.cyletec.DurationDeserializer;
import com.cyletec.StringListAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.JsonAdapter;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The SDK's small Gson adapters for durations, switches, string lists and timestamps. */
@RunWith(RobolectricTestRunner.class)
public class JsonAdaptersTest {
    static class Config {
        @JsonAdapter(DurationDeserializer.class) Duration delay;
        @JsonAdapter(BooleanDeserializer.class) Boolean enabled;
        @JsonAdapter(BooleanDeserializer.class) Boolean beta;
        @JsonAdapter(StringListAdapter.class) List<String> modes;
        @JsonAdapter(DateTimeTypeAdapter.class) DateTime updated;
    }

    /**
     * No type adapters are registered here; the annotations on Config alone decide how each field
     * is read and written.
     */
    private final Gson gson = new Gson();

    @Test
    public void configValuesReadAndWritten() {
        Config config = gson.fromJson("{\"delay\":1.2345,\"enabled\":\"enabled\",\"beta\":false,"
                + "\"modes\":\"TRAIN,BUS\",\"updated\":1700000000000}", Config.class);

        // 1.2345 seconds is 1234.5 ms, and the expected 1235 shows the value is not truncated to
        // 1234.
        assertEquals(1235, config.delay.getMillis());
        // The word "enabled" reads as true, while beta shows that a plain JSON false is still
        // accepted.
        assertTrue(config.enabled);
        assertFalse(config.beta);
        // "TRAIN,BUS" is split at the comma into two elements in their original order.
        assertEquals(Arrays.asList("TRAIN", "BUS"), config.modes);
        assertEquals(1700000000000L, config.updated.getMillis());
        // The deserializer-only fields are left out of the written form.
        config.delay = null;
        config.enabled = null;
        config.beta = null;
        // Gson leaves null fields out by default, so only modes and updated are written: the list
        // goes back to one comma-joined string and the time to epoch milliseconds.
        String written = gson.toJson(config);
        assertEquals("{\"modes\":\"TRAIN,BUS\",\"updated\":1700000000000}", written);
    }

    @Test
    public void malformedValuesAreRejected() {
        // An object for the duration, a number for the switch and an array for the list are each
        // refused.
        assertThrows(JsonParseException.class, () -> gson.fromJson("{\"delay\":{\"s\":1}}", Config.class));
        assertThrows(JsonParseException.class, () -> gson.fromJson("{\"enabled\":1}", Config.class));
        assertThrows(JsonParseException.class, () -> gson.fromJson("{\"modes\":[\"TRAIN\"]}", Config.class));
    }
}
