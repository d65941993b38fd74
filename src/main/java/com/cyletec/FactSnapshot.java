/*
 * Immutable value copy of a stored fact: ids, label, owner, value, confidence, source constraints
 * and a time. The FactRecord constructor copies a record's fields and takes the time from its
 * expiry, passed through Joda's DateTime(Object) constructor, which treats a null instant as the
 * current time.
 */
package com.cyletec;

import com.cyletec.model.domain.Confidence;

public class FactSnapshot {
    private final String factId;
    private final org.joda.time.DateTime timestamp;
    private final String label;
    private final String ownerId;
    private final String value;
    private final Confidence confidence;
    private final NudgeConstraints source;

    public FactSnapshot(
            String label,
            String factId,
            String ownerId,
            String value,
            Confidence confidence,
            NudgeConstraints source, org.joda.time.DateTime timestamp
    ) {
        this.label = label;
        this.factId = factId;
        this.ownerId = ownerId;
        this.value = value;
        this.confidence = confidence;
        this.source = source;
        this.timestamp = timestamp;
    }

    public FactSnapshot(FactRecord<?> fact) {
        this(
                fact.getId(),
                fact.getValue().getId(),
                fact.getLabel(),
                fact.getType(),
                fact.getConfidence(),
                fact.getConstraints(),
                new org.joda.time.DateTime(fact.getExpires()));
    }

    public String getFactId() {
        return factId;
    }

    /**
     * True only when a time is stored and the given time is strictly later: stored 10:00 and given
     * 10:05 gives true, equal times give false. A null argument throws, since isAfter is called on
     * it.
     */
    public boolean isAfter(org.joda.time.DateTime timestamp) {
        return this.timestamp != null && timestamp.isAfter(this.timestamp);
    }

    public Confidence getConfidence() {
        return confidence;
    }

    public NudgeConstraints getSource() {
        return source;
    }

    public org.joda.time.DateTime getTimestamp() {
        return timestamp;
    }

    public String getLabel() {
        return label;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getValue() {
        return value;
    }
}
