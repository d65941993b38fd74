/*
 * Checks two helpers of CharSequenceKt: enrichUrlContent wraps a bare http address in an anchor
 * whose href and text both keep the scheme, and isContainHtmlATag finds an anchor despite spaces
 * inside its tags.
 */
package com.cyletec.jp.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Links in service message text, as the service message views prepare it. */
@RunWith(RobolectricTestRunner.class)
public class CharSequenceKtTest {
    @Test
    public void linkWithHttpSchemeKeepsItsScheme() {
        assertEquals("See <a href=\"http://sbb.ch/info\">http://sbb.ch/info</a>",
                CharSequenceKt.enrichUrlContent("See http://sbb.ch/info"));
    }

    @Test
    public void anchorWithSpacesInItsTagsIsFound() {
        assertTrue(CharSequenceKt.isContainHtmlATag("See < a href=\"https://sbb.ch\">sbb.ch< / a>"));
    }
}
