/*
 * Gson response model that reads the JSON "data" field into a VibeJourneyBookmark for getBookmark,
 * which returns null if the field was missing.
 */
package com.cyletec;

import com.cyletec.model.domain.bookmark.VibeJourneyBookmark;
import com.google.gson.annotations.SerializedName;

/**
 * API response model for a journey bookmark.
 *
 */
@SuppressWarnings("WeakerAccess")
public class JourneyBookmarkResponse extends BaseResponse {

	@SerializedName("data")
	private VibeJourneyBookmark bookmark;

	public VibeJourneyBookmark getBookmark() {
		return bookmark;
	}
}
