package com.cyletec.jp.data.model

import com.cyletec.model.domain.ModeOfTransport
import com.google.gson.annotations.SerializedName

data class StationTile(
    @SerializedName("index") var index: Int,
    @SerializedName("station_name") var stationName: String,
    @SerializedName("display_name") var displayName: String,
    @SerializedName("location") var location: Location? = null,
    @SerializedName("color_code") val colorCode: String,
    @SerializedName("source_id") var sourceId: String?,
    @SerializedName("supported_transit_modes") var transitModes: List<ModeOfTransport>,
    @SerializedName("is_starred") var isStarred: Boolean = false
) {
    fun toggleStarredState() {
        isStarred = !isStarred
    }

    /**
     * Index, colorCode and isStarred are kept, so position and starred state survive a refresh.
     */
    fun updateTile(stationTile: StationTile) {
        stationName = stationTile.stationName
        displayName = stationTile.displayName
        sourceId = stationTile.sourceId
        location = stationTile.location
        transitModes = stationTile.transitModes
    }

    // Tiles with the same source id are equal; otherwise they are compared by station name
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as StationTile
        // A matching sourceId counts only when both sides have one.
        if (sourceId != null && other.sourceId != null && sourceId == other.sourceId) {
            return true
        }
        return stationName == other.stationName
    }

    override fun hashCode(): Int {
        // equals can match on sourceId or on stationName, so neither field alone gives a hash
        // that agrees with it; all tiles share one hash, and updateTile cannot change it.
        return javaClass.hashCode()
    }
}
