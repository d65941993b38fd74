/*
 * Pairs a providerId string with a jsonFile string, both filled by Gson under those keys. The
 * constructor throws if either argument is null.
 */
package com.cyletec.upstream.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class UpstreamProviderJsonMapping {
    @SerializedName("jsonFile")
    private final String jsonFile;
    @SerializedName("providerId")
    private final String providerId;

    public final String getProviderId() {
        return this.providerId;
    }

    public final String getJsonFile() {
        return this.jsonFile;
    }

    public UpstreamProviderJsonMapping(String providerId, String jsonFile) {
        Intrinsics.checkParameterIsNotNull(providerId, "providerId");
        Intrinsics.checkParameterIsNotNull(jsonFile, "jsonFile");
        this.providerId = providerId;
        this.jsonFile = jsonFile;
    }
}
