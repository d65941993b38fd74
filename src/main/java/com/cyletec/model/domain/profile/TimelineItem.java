/*
 * Wraps either a visit or a journey plus optional feedback, tagged with an ItemType that decides
 * which wrapped object getId reads; Gson builds it through TimelineItemDeserializer.
 */
package com.cyletec.model.domain.profile;

import com.cyletec.TimelineItemDeserializer;
import com.cyletec.model.domain.Journey;
import com.cyletec.model.domain.Visit;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

/**
 * Model to represent a timeline item (visit or journey).
 */
@JsonAdapter(TimelineItemDeserializer.class)
@Deprecated
public class TimelineItem {

    private Visit visit;
    private Journey journey;
    private ItemType type;
    private Feedback feedback;

    public TimelineItem(Visit visit, Journey journey, ItemType type, Feedback feedback) {
        this.visit = visit;
        this.journey = journey;
        this.type = type;
        this.feedback = feedback;
    }

    public Feedback getFeedback() {
        return feedback;
    }

    /**
     * VISIT turns the visit id into a string and JOURNEY returns the journey id directly, so the
     * matching object must be non-null for those types; UNKNOWN or a null type gives null.
     */
    public String getId() {
        if (getType() == ItemType.VISIT) {
            return Long.toString(visit.getId());
        } else if (getType() == ItemType.JOURNEY) {
            return journey.getId();
        } else {
            return null;
        }
    }

    public Journey getJourney() {
        return journey;
    }

    public ItemType getType() {
        return type;
    }

    public Visit getVisit() {
        return visit;
    }

    /**
     * Enum to describe the timeline item type (visit, journey, unknown).
     */
    @Deprecated
    public enum ItemType {
        /**
         * Lower-case JSON names map to these constants.
         */
        @SerializedName("unknown")
        UNKNOWN,
        @SerializedName("visit")
        VISIT,
        @SerializedName("journey")
        JOURNEY
    }
}
