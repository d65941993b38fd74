/*
 * Holds the timeline entries of a response under data.timelineEntries and hands them out with null
 * entries removed.
 */
package com.cyletec;

import com.cyletec.model.domain.UserActivity;
import com.cyletec.model.domain.timeline.TimelineEntry;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TimelineResponse<T extends UserActivity> extends BaseResponse {

    @SerializedName("data")
    private final TimelineData<T> data = new TimelineData<>();

    /**
     * Gson can use this no-argument constructor; passing null leaves the list empty instead of
     * null.
     */
    private TimelineResponse() {
        this(null);
    }

    public TimelineResponse(final List<TimelineEntry<T>> timelineEntries) {
        if (timelineEntries != null) {
            data.timelineEntries.addAll(timelineEntries);
        }
    }

    public List<TimelineEntry<T>> getEntries() {
        // drop null entries before handing out the list
        data.timelineEntries.removeAll(Collections.singletonList(null));
        // The stored list itself is returned, so the null removal persists and changes made by the
        // caller show up in this response.
        return data.timelineEntries;
    }

    private static class TimelineData<T extends UserActivity> {

        @SerializedName("timelineEntries")
        private final List<TimelineEntry<T>> timelineEntries = new ArrayList<>();
    }
}
