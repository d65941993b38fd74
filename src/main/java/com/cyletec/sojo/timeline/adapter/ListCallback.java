/*
 * Callbacks raised with a journey item and its list position: correct or wrong feedback clicks,
 * and opening its detail screen.
 */
package com.cyletec.sojo.timeline.adapter;

import com.cyletec.core.data.model.JourneyItem;

public interface ListCallback {
	void onCorrectFeedbackClicked(JourneyItem item, int position);

	void onWrongFeedbackClicked(JourneyItem item, int position);

	void openJourneyDetailScreen(final JourneyItem journeyItem, int position);
}
