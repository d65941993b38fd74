/*
 * Wraps TimelineApi calls in RxJava types. Each read method turns a TimelineRequest into a string
 * query map through buildQueryParams, calls the matching endpoint, passes the response through
 * ApiErrors.checkSuccess and maps it to its list of entries. Journey-leg and waypoint reads
 * overwrite any requested activity types with their own single type, while user-activity reads
 * keep the request's types.
 */
package com.cyletec;

import android.text.TextUtils;

import com.cyletec.model.domain.UserActivity;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.timeline.TimelineEntry;
import com.cyletec.model.domain.timeline.TimelineRequest;
import com.cyletec.model.domain.timeline.UserActivityType;
import com.cyletec.model.domain.timeline.Waypoint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimelineClient {
	private final TimelineApi client;

	public TimelineClient(TimelineApi client) {
		this.client = client;
	}

	/**
	 * With the limit unset, a start time set and types [A, B], the map is limit=100,
	 * sinceTimestamp=start.toString() and userActivityTypes=A,B. getUserActivityTypes() must not
	 * return null, since its size is read directly.
	 */
	private Map<String, String> buildQueryParams(TimelineRequest request) {
		HashMap<String, String> map = new HashMap<>();
		int limit = 100;
		if (request.getLimit() != null) {
			limit = request.getLimit();
		}
		map.put("limit", Integer.toString(limit));
		if (request.getTimeRangeStart() != null) {
			map.put("sinceTimestamp", request.getTimeRangeStart().toString());
		}
		if (request.getTimeRangeEnd() != null) {
			map.put("beforeTimestamp", request.getTimeRangeEnd().toString());
		}
		if (request.getUserActivityTypes().size() > 0) {
			map.put("userActivityTypes", TextUtils.join(",", request.getUserActivityTypes()));
		}
		return map;
	}

	/**
	 * The response is checked for success and its value is then dropped, so subscribers see only
	 * completion or an error.
	 */
	public io.reactivex.Completable submit(String ownerId, TimelineFeedback timeEntry) {
		return client.submit(ownerId, timeEntry)
				.compose(ApiErrors::checkSuccess)
				.ignoreElement();
	}

	public io.reactivex.Single<List<TimelineEntry<VibeLeg>>> getJourneyLegs(TimelineRequest request) {
		Map<String, String> params = buildQueryParams(request);
		// Replaces any types taken from the request, so only journey legs are queried.
		params.put("userActivityTypes", UserActivityType.JOURNEY_LEG.name());
		return client.getJourneyLegs(params)
				.compose(ApiErrors::checkSuccess)
				.map((io.reactivex.functions.Function<TimelineResponse, List<TimelineEntry<VibeLeg>>>) TimelineResponse::getEntries);
	}

	public io.reactivex.Single<List<TimelineEntry<UserActivity>>> getUserActivities(TimelineRequest request) {
		Map<String, String> params = buildQueryParams(request);
		return client.getUserActivities(params)
				.compose(ApiErrors::checkSuccess)
				.map((io.reactivex.functions.Function<TimelineResponse, List<TimelineEntry<UserActivity>>>) TimelineResponse::getEntries);
	}

	public io.reactivex.Single<List<TimelineEntry<Waypoint>>> getWaypoints(TimelineRequest request) {
		Map<String, String> params = buildQueryParams(request);
		params.put("userActivityTypes", UserActivityType.WAYPOINT.name());
		return client.getWaypoints(params)
				.compose(ApiErrors::checkSuccess)
				.map((io.reactivex.functions.Function<TimelineResponse, List<TimelineEntry<Waypoint>>>) TimelineResponse::getEntries);
	}
}
