/*
 * Search view model for the signed-in mode: it passes every dependency unchanged to
 * PlacesSearchViewModel and overrides only how user places are loaded and how suggestion queries
 * are sent.
 */
package com.cyletec.jp.ui.results.journeys.search

import com.cyletec.core.data.livedata.location.LocationLiveData
import com.cyletec.jp.data.repository.PlacesSearchRepository
import com.cyletec.jp.data.repository.PreferenceRepository
import com.cyletec.jp.data.repository.UserRepository
import com.cyletec.jp.utils.wrapper.JourneyPlannerWrapper

class PlacesSearchAuthenticatedModeViewModel(
    placesSearchRepository: PlacesSearchRepository,
    userRepository: UserRepository,
    preferenceRepository: PreferenceRepository,
    locationLiveData: LocationLiveData,
    journeyPlannerWrapper: JourneyPlannerWrapper
) : PlacesSearchViewModel(
    placesSearchRepository,
    userRepository,
    preferenceRepository,
    locationLiveData,
    journeyPlannerWrapper
) {

    /**
     * Republishes the user places already held in placesSearchResults.
     */
    override fun fetchUserPlaces() {
        updateSearchResult(userPlaces = placesSearchResults.userPlaces)
    }

    /**
     * Suggestions are requested with isDestination set to true regardless of which field typed the
     * query.
     */
    override fun performSuggestionSearch(query: String, excludeText: String) =
        placesSearchRepository.performSuggestionSearch(query, excludeText, isDestination = true)
}
