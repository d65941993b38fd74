package com.cyletec.model.domain.profile;

import com.google.gson.annotations.SerializedName;

/**
 * Model to represent the feedback user can give the system about the journey.
 */
@Deprecated
public class Feedback {

    /**
     * A primitive, so an absent value reads as false rather than null.
     */
    @SerializedName("correct")
    private final boolean correct;

    @SerializedName("details")
    private final String details;

    /**
     * Constructs feedback object.
     *
     * @param correct user correct state
     * @param details user details
     */
    public Feedback(boolean correct, String details) {
        // No checks; details may be null.
        this.correct = correct;
        this.details = details;
    }

    public String getDetails() {
        return details;
    }

    public boolean isCorrect() {
        return correct;
    }
}
