/*
 * Lifecycle states of a rental, each read from JSON under its own constant name.
 */
package com.cyletec.upstream.model;

import com.google.gson.annotations.SerializedName;

public enum UpstreamRentalState {
    @SerializedName("CREATED")
    CREATED,
    @SerializedName("RUNNING")
    RUNNING,
    @SerializedName("FINISHED")
    FINISHED,
    @SerializedName("FAILED")
    FAILED
}
