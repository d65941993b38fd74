/*
 * Holds the communities read from the JSON "data" field; the list starts empty and any non-null
 * list passed in is copied into it, so a null argument leaves it empty.
 */
package com.cyletec;

import com.cyletec.model.domain.profile.Community;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CommunitiesResponse extends BaseResponse {

	@SerializedName("data")
	private final List<Community> communities = new ArrayList<>();

	private CommunitiesResponse() {
		this(null);
	}

	public CommunitiesResponse(List<Community> communities) {
		if (communities != null) {
			this.communities.addAll(communities);
		}
	}

	public List<Community> getCommunities() {
		return communities;
	}
}
