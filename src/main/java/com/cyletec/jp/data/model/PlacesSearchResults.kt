/*
 * Holds place-search state: the query text, the matched places, the user's saved places, and two
 * searching flags that start as true.
 */
package com.cyletec.jp.data.model

import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoiType
import com.cyletec.core.vibeclient.sojorouting.model.UserRequestPoi

data class PlacesSearchResults(
    var queryText: String = "",
    var searchResults: List<RequestPoi> = emptyList(),
    var userPlaces: List<RequestPoi> = emptyList(),
    var isPlacesSearching: Boolean = true,
    var isUserPlaceSearching: Boolean = true
) {
    fun getUserRequestPoi(): UserRequestPoi {
        // With no user places an empty UserRequestPoi is built; otherwise the first MY_LOCATION,
        // HOME and WORK entries fill its slots, each null if absent.
        return if (userPlaces.isNotEmpty()) {
            UserRequestPoi(
                userPlaces.firstOrNull { it.poiType == RequestPoiType.MY_LOCATION },
                userPlaces.firstOrNull { it.poiType == RequestPoiType.HOME },
                userPlaces.firstOrNull { it.poiType == RequestPoiType.WORK }
            )
        } else {
            UserRequestPoi()
        }
    }
}
