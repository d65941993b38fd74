package com.cyletec.model.domain.timeline;

import com.cyletec.TimelineEntryDeserializer;
import com.cyletec.model.domain.UserActivity;
import com.google.gson.annotations.JsonAdapter;

import java.util.TimeZone;

/**
 * Describes timeline entry which consists information about user activity.
 *
 * @param <T> Generic class that extends {@link UserActivity} and
 *            describes specific user activity that this entry is based on.
 */
@JsonAdapter(TimelineEntryDeserializer.class)
public class TimelineEntry<T extends UserActivity> {
    /**
     * Gson converts this class through the adapter named on it, not through these field names.
     */
    private final String id;
    private final long startTime;
    /**
     * Start and end each carry their own zone, since an activity can begin and end in different
     * time zones.
     */
    private final TimeZone startTimeZone;
    private final long endTime;
    private final TimeZone endTimeZone;
    private final T userActivity;
    private final TimelineEntryFeedback feedback;

    /**
     * Constructs new timeline entry object.
     *
     * @param id             {@link TimelineEntry#getId()}
     * @param startTime      {@link TimelineEntry#getStartTime()}
     * @param startTimeZone  {@link TimelineEntry#getStartTimeZone()}
     * @param endTime        {@link TimelineEntry#getEndTime()}
     * @param endTimeZone    {@link TimelineEntry#getEndTimeZone()}
     * @param userActivity   {@link TimelineEntry#getUserActivity()}
     * @param feedback       {@link TimelineEntry#getFeedback()}
     */
    public TimelineEntry(String id, long startTime, TimeZone startTimeZone, long endTime, TimeZone endTimeZone,
                         T userActivity, TimelineEntryFeedback feedback) {
        this.id = id;
        this.startTime = startTime;
        this.startTimeZone = startTimeZone;
        this.endTime = endTime;
        this.endTimeZone = endTimeZone;
        this.userActivity = userActivity;
        this.feedback = feedback;
    }

    /**
     * Returns entry end timestamp in millis.
     *
     * @return Entry end timestamp.
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * Returns entry end time zone.
     *
     * @return Entry end time zone.
     */
    public TimeZone getEndTimeZone() {
        return endTimeZone;
    }

    /**
     * Returns timeline entry feedback.
     *
     * @return Timeline entry feedback.
     */
    public TimelineEntryFeedback getFeedback() {
        return feedback;
    }

    /**
     * Gets timeline entry id.
     *
     * @return Timeline entry id.
     */
    public String getId() {
        return id;
    }

    /**
     * Returns entry start timestamp in millis.
     *
     * @return Entry start timestamp in millis.
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * Returns entry start time zone.
     *
     * @return Entry start time zone.
     */
    public TimeZone getStartTimeZone() {
        return startTimeZone;
    }

    /**
     * Gets user activity information.
     *
     * @return User activity information.
     */
    public T getUserActivity() {
        return userActivity;
    }

    /**
     * Gets user activity type.
     *
     * @return User activity type.
     */
    public UserActivityType getUserActivityType() {
        // Delegates to the activity, so a Waypoint entry reports WAYPOINT. Throws
        // NullPointerException when the entry was built with a null activity.
        return userActivity.getType();
    }
}
