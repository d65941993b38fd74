/*
 * Models a transit stop as a VibePoi that also carries its supported transit modes and services,
 * its place in a stop hierarchy (stop type, parent id, platform code), a rank and accessibility.
 * Gson fills instances from JSON under the annotated names, while other code builds them through
 * the public constructor; both routes end in the same final fields. Equality and hashing are left
 * to VibePoi, so the stop-specific fields never affect them.
 */
package com.cyletec.model.domain.routing;

import android.net.Uri;

import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibeAccessibility;
import com.cyletec.model.domain.journey.VibeAddress;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibePoiType;
import com.cyletec.model.domain.journey.VibeServiceDetails;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Stop extends VibePoi {

    @SerializedName("supportedTransitModes")
    private final List<ModeOfTransport> transitModes = new ArrayList<>();

    @SerializedName("supportedServices")
    private final List<VibeServiceDetails> supportedServices = new ArrayList<>();

    @SerializedName("stopType")
    private final StopType stopType;

    @SerializedName("parentId")
    private final String parentId;

    @SerializedName("platformCode")
    private final String platformCode;

    @SerializedName("stopRank")
    private final Double stopRank;

    @SerializedName("accessibility")
    private final VibeAccessibility accessibility;

    /**
     * Gson can use this no-argument constructor when reading JSON, so any field the JSON omits
     * keeps the value set here: empty lists, a stop rank of 0 and UNKNOWN accessibility.
     */
    private Stop(){
        this(0.0, 0.0, "", null, "", "", null, null, null, null, null, null, null, null, null, 0d,
            VibeAccessibility.UNKNOWN);
    }
    public Stop(double latitude, double longitude, String stopPlaceId, String primaryName,
                String altName, String description, VibePoiType poiType, VibeAddress address,
                Uri image, Map<String, String> openings,
                List<ModeOfTransport> supportedTransitModeList,
                List<VibeServiceDetails> supportedServiceList, StopType stopType,
                String parentId, String platformCode, Double stopRank, VibeAccessibility accessibility) {
        super(latitude, longitude, stopPlaceId, primaryName, altName, description, poiType, address,
            image, openings);

        // A null list is accepted and leaves the stop with an empty list; the given lists are
        // copied, so later changes to them do not reach the stop.
        if (supportedTransitModeList != null) {
            this.transitModes.addAll(supportedTransitModeList);
        }
        if(supportedServiceList != null){
            this.supportedServices.addAll(supportedServiceList);
        }
        this.stopType = stopType;
        this.parentId = parentId;
        this.platformCode = platformCode;
        this.stopRank = stopRank;
        this.accessibility = accessibility;
    }

    @Override
    public boolean equals(Object otherObj) {
        if (this == otherObj)
            return true;
        // Compares exact classes, so a Stop never equals a plain VibePoi or a subclass of Stop
        // even when the base fields match; past that check only VibePoi's equality decides.
        if (otherObj == null || Stop.class != otherObj.getClass())
            return false;
        return super.equals(otherObj);
    }

    public VibeAccessibility getAccessibility() {
        return accessibility;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public Double getStopRank() {
        return stopRank;
    }

    public StopType getStopType() {
        return stopType;
    }

    /**
     * Provides a list of all services supported by this stop.
     *
     * @return list of {@link VibeServiceDetails}
     */
    public List<VibeServiceDetails> getSupportedServices() {
        // Returns the stop's own mutable list, so a caller that adds or removes entries changes
        // this stop.
        return supportedServices;
    }

    /**
     * Provides a list of all transit modes supported by this stop.
     *
     * @return list of {@link ModeOfTransport}s
     */
    public List<ModeOfTransport> getTransitModes() {
        return transitModes;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
