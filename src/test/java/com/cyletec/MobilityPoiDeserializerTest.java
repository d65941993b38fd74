/*
 * Reads one poi-list response with Gson and checks that its single poi comes back as a
 * MobilityServicePoint whose explicit null externalId stays null, while its description and its
 * link to the listed mobility service are filled.
 */
package com.cyletec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyletec.model.domain.mobility.MobilityServicePoint;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Poi lists read through VibePoiResponse, whose "data" goes through MobilityPoiDeserializer.
 */
@RunWith(RobolectricTestRunner.class)
public class MobilityPoiDeserializerTest {

    @Test
    public void servicePointWithNullExternalIdIsRead() {
        // The poi names its service only through mobilityServiceSourceId "s1", which equals the
        // sourceId of the one entry in mobilityServices.
        String json = "{\"success\":true,\"data\":{"
                + "\"mobilityServices\":[{\"sourceId\":\"s1\",\"sourceName\":\"bikes\",\"name\":\"Bikes\"}],"
                + "\"pois\":[{\"type\":\"MOBILITY_SERVICE_POINT\",\"lat\":47.0,\"lon\":8.0,\"name\":\"Dock\","
                + "\"sourceName\":\"bikes\",\"sourceId\":\"p1\",\"mobilityServiceSourceId\":\"s1\","
                + "\"mobilityServiceSourceName\":\"bikes\",\"externalId\":null,\"description\":\"Main dock\"}]}}";

        VibePoiResponse response = new Gson().fromJson(json, VibePoiResponse.class);

        assertEquals(1, response.getPois().size());
        // The cast throws ClassCastException unless the poi's type field made it a
        // MobilityServicePoint.
        MobilityServicePoint point = (MobilityServicePoint) response.getPois().get(0);
        assertNull(point.getExternalId());
        assertEquals("Main dock", point.getDescription());
        // The service carries the listed entry's sourceId, so the poi was matched to the
        // mobilityServices entry by that id.
        assertEquals("s1", point.getMobilityService().getSourceId());
    }
}
