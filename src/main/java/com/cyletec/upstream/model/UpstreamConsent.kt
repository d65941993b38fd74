/*
 * Gson maps each consent record into this class: its display texts, an optional document with its
 * MIME type, the current decision and a two-part version.
 */
package com.cyletec.upstream.model

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields by reflection, so a missing JSON key can leave a non-null property null.
 */
data class UpstreamConsent(

    @SerializedName("mimeType")
    val mimeType: String?,

    @SerializedName("document")
    val document: String?,

    @SerializedName("name")
    val name: String,

    @SerializedName("decision")
    val decision: UpstreamConsentDecisionOption,

    @SerializedName("description")
    val description: String,

    @SerializedName("type")
    val type: String,

    @SerializedName("title")
    val title: String,

    @SerializedName("majorVersion")
    val majorVersion: Int,
    @SerializedName("minorVersion")
    val minorVersion: Int
)
