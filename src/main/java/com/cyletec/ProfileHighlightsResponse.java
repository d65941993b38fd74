/*
 * Gson response model that reads the JSON "data" field into ProfileHighlights.
 */
package com.cyletec;

import com.cyletec.model.domain.profile.ProfileHighlights;
import com.google.gson.annotations.SerializedName;

/**
 * API response model for profile highlights
 *
 */
@SuppressWarnings("WeakerAccess")
public class ProfileHighlightsResponse extends BaseResponse {

	@SerializedName("data")
	private final ProfileHighlights highlights;

	/**
	 * Gives Gson an instance to fill, starting with null highlights.
	 */
	@SuppressWarnings("unused")
	private ProfileHighlightsResponse() {
		this(null);
	}

	public ProfileHighlightsResponse(final ProfileHighlights highlights) {
		this.highlights = highlights;
	}

	public ProfileHighlights getHighlights() {
		return highlights;
	}
}
