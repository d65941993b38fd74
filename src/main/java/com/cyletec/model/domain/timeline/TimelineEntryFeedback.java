/*
 * Immutable record of the feedback given on a timeline entry, mapped by Gson to the JSON keys id,
 * correct, description and createdTimestamp.
 */
package com.cyletec.model.domain.timeline;

import com.google.gson.annotations.SerializedName;

public class TimelineEntryFeedback {
    @SerializedName("id")
    private final String id;

    @SerializedName("correct")
    private final boolean correct;

    @SerializedName("description")
    private final String description;

    @SerializedName("createdTimestamp")
    private final long createdTimestamp;

    /**
     * The isCorrect parameter is stored in the field correct, so it appears in JSON under
     * "correct".
     */
    public TimelineEntryFeedback(String id, boolean isCorrect, String description, long createdTimestamp) {
        this.id = id;
        this.correct = isCorrect;
        this.description = description;
        this.createdTimestamp = createdTimestamp;
    }

    public long getCreatedTimestamp() {
        return createdTimestamp;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public boolean isCorrect() {
        return correct;
    }
}
