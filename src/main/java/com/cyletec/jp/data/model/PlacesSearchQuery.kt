/*
 * Bundles a place search's text, a name to exclude and the search mode.
 */
package com.cyletec.jp.data.model

data class PlacesSearchQuery(
    val queryText: String,
    val excludedName: String,
    val searchMode: PlaceSearchMode
)
