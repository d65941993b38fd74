package com.cyletec;

import com.google.gson.annotations.SerializedName;

/**
 * Feedback the user gives on a timeline item, posted to v1/timeline/{timelineItemId}/feedback:
 * whether it is a free text and the text or answer itself.
 */
public class TimelineFeedback {

    @SerializedName("isText")
    private final boolean isText;

    @SerializedName("message")
    private final String message;

    public TimelineFeedback(boolean isText, String message) {
        this.isText = isText;
        this.message = message;
    }
}
