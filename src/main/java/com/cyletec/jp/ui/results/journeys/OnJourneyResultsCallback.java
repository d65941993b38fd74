/*
 * Extends the journey click callback with a request to modify the search.
 */
package com.cyletec.jp.ui.results.journeys;

public interface OnJourneyResultsCallback extends OnJourneyClickedCallback {
    void onModifySearchClick();
}
