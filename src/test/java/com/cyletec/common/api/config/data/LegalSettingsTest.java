/*
 * Gson parses one JSON string into two separate LegalSettings instances, including the nested
 * languages object with its list, and the test requires them to be equal with matching hash codes.
 */
package com.cyletec.common.api.config.data;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Legal settings read twice from the same config JSON. */
@RunWith(RobolectricTestRunner.class)
public class LegalSettingsTest {
    private static final String LEGAL = "{\"privacy_url\":\"https://legal.test/privacy\","
            + "\"languages\":{\"default\":\"de\",\"supported\":[\"de\",\"fr\"]}}";

    @Test
    public void settingsParsedFromTheSameDataAreEqual() {
        Gson gson = new Gson();
        LegalSettings first = gson.fromJson(LEGAL, LegalSettings.class);
        LegalSettings second = gson.fromJson(LEGAL, LegalSettings.class);

        assertEquals(first, second);
        // The contract of Object asks equal objects to share a hash code, or hash-based
        // collections would keep both as separate entries.
        assertEquals(first.hashCode(), second.hashCode());
    }
}
