/*
 * Pairs a decision option with the major and minor version it applies to, under Gson names.
 */
package com.cyletec.upstream.model

import com.google.gson.annotations.SerializedName

data class UpstreamConsentDecision(
        @SerializedName("decision") val decision: UpstreamConsentDecisionOption,
        @SerializedName("majorVersion") val majorVersion: Int,
        @SerializedName("minorVersion") val minorVersion: Int
)
