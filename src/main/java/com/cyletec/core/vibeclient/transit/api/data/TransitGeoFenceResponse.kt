/*
 * Gson model of the geofence response, whose success flag defaults to false and whose data
 * defaults to null.
 */
package com.cyletec.core.vibeclient.transit.api.data

import com.google.gson.annotations.SerializedName

data class TransitGeoFenceResponse(@SerializedName("success") val isSuccess: Boolean = false,
                                   @SerializedName("data") val data: DataSets? = null)
