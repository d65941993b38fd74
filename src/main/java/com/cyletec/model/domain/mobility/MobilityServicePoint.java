/*
 * Extends a VibePoi with an external id, a description and the MobilityService it belongs to, all
 * fixed at construction. Equality and hashing come only from the VibePoi part, so these three
 * added fields never affect equals or hashCode.
 */
package com.cyletec.model.domain.mobility;

import android.net.Uri;

import com.cyletec.model.domain.journey.VibeAddress;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibePoiType;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A point on the map that belongs to a mobility service.
 */
public class MobilityServicePoint extends VibePoi {

    @SerializedName("externalId")
    private final String externalId;

    @SerializedName("description")
    private final String description;

    @SerializedName("mobilityService")
    private final MobilityService mobilityService;

    public MobilityServicePoint(double lat,
                                double lon,
                                String id,
                                String name,
                                String shortName,
                                String priority,
                                VibePoiType type,
                                VibeAddress address,
                                Uri icon,
                                Map<String, String> tags,
                                String externalId,
                                String description,
                                MobilityService mobilityService) {
        // The first ten arguments go unchanged to the VibePoi constructor.
        super(lat, lon, id, name, shortName, priority, type, address, icon, tags);
        this.externalId = externalId;
        this.description = description;
        this.mobilityService = mobilityService;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Objects of different runtime classes are never equal, even if their VibePoi fields
        // match.
        if (o == null || getClass() != o.getClass()) return false;
        // Only the inherited fields are compared; externalId, description and mobilityService are
        // ignored.
        return super.equals(o);
    }

    public String getDescription() {
        return description;
    }

    public String getExternalId() {
        return externalId;
    }

    public MobilityService getMobilityService() {
        return mobilityService;
    }

    @Override
    public int hashCode() {
        // Uses the inherited hash, which matches equals because equals compares only the VibePoi
        // fields.
        return super.hashCode();
    }

}
