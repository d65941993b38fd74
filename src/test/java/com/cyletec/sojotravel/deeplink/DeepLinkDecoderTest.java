package com.cyletec.sojotravel.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The point of a geo: link, in the forms map apps send: a bare point, a point with a zoom, a query
 * point with a label; a link without a usable point gives none.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkDecoderTest {

    private static LatLng decode(String link) {
        return DeepLinkDecoder.INSTANCE.decodeMapDeepLink(Uri.parse(link));
    }

    @Test
    public void geoLinksGiveTheirPoint() {
        assertEquals(new LatLng(46.948, 7.4474), decode("geo:46.948,7.4474"));
        assertEquals(new LatLng(47.3769, 8.5417), decode("geo:47.3769,8.5417?z=14"));
        assertEquals(new LatLng(46.2044, 6.1432), decode("geo:0,0?q=46.2044,6.1432(Gare Cornavin)"));
        assertEquals(new LatLng(46.0037, 8.9511), decode("geo:0,0?q=46.0037,8.9511"));
    }

    @Test
    public void linksWithoutAPointGiveNone() {
        assertNull(decode("geo:0,0?q=Bahnhofstrasse+Zurich"));
        assertNull(decode("geo:47.3769"));
        assertNull(DeepLinkDecoder.INSTANCE.decodeMapDeepLink(null));
    }
}
