/*
 * Gson-mapped response body that exposes the JSON "data" array as a list of VibePoi.
 */
package com.cyletec.core.vibeclient.sojorouting.api.data;

import com.cyletec.model.domain.journey.VibePoi;
import com.google.gson.annotations.SerializedName;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

public final class PredictedPoisResponse {
    @SerializedName("data")
    private final List<VibePoi> pois;

    public PredictedPoisResponse() {
        this(null, 1, null);
    }

    /**
     * Kotlin default-argument bridge: when bit 1 of mask is set, the pois argument is ignored and
     * an empty list is used instead. This is why the no-arg constructor starts with an empty list
     * rather than null.
     */
    public PredictedPoisResponse(List pois, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? CollectionsKt.emptyList() : pois);
    }

    public PredictedPoisResponse(List<? extends VibePoi> pois) {
        this.pois = (List<VibePoi>) pois;
    }

    public final List<VibePoi> getPois() {
        return this.pois;
    }
}
