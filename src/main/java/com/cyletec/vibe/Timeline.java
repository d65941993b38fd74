package com.cyletec.vibe;

import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.domain.UserActivity;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.timeline.TimelineEntry;
import com.cyletec.model.domain.timeline.TimelineRequest;
import com.cyletec.model.domain.timeline.Waypoint;

import java.util.List;

/**
 * Timeline interface.
 * <p>
 * This interface allows to get all activities containing or not a waypoint.
 * <p>
 * You can also send feedback about a specific activity to the SDK by using
 * {@link Timeline#sendFeedback(String , boolean , String , ApiCallback)}.
 *
 */
public interface Timeline {
    /**
     * Gets a waypoint timeline.
     *
     * @param timelineRequest The request with parameters to return a timeline.
     * @param callback        The callback to be notified about the operation result with a
     *                        response containing a list of entries on the timeline knows as
     *                        <code>TimelineEntry</code>.
     */
    void getWaypointUserActivities(TimelineRequest timelineRequest, final ApiCallback<List<TimelineEntry<Waypoint>>> callback);

    /**
     * Gets legs information along with its journeys for a time range.
     *
     * @param timelineRequest The request with parameters to return a timeline.
     * @param callback        The callback to be notified about the operation result with a
     *                        response containing a list of entries on the timeline knows as
     *                        <code>TimelineEntry</code>.
     */
    void getJourneyLegUserActivities(TimelineRequest timelineRequest, final ApiCallback<List<TimelineEntry<VibeLeg>>> callback);

    /**
     * Gets information about user activities that represent entries in the timeline.
     *
     * @param timelineRequest The request with parameters to return a timeline.
     * @param callback        The callback to be notified about the operation result with a
     *                        response containing a list of entries on the timeline knows as
     *                        <code>TimelineEntry</code>.
     */
    void getUserActivities(TimelineRequest timelineRequest,
                           final ApiCallback<List<TimelineEntry<UserActivity>>> callback);

    /**
     * Gives feedback about a activity viewed in the timeline.
     *
     * @param feedback       string associated to the feedback.
     * @param callback       The callback to be notified about the operation result.
     * @see com.cyletec.model.domain.UserActivity
     */
    void sendFeedback(String userActivityId, final boolean isGood, final String feedback, final ApiCallback<Void> callback);
}
