package com.cyletec.model.domain;

/**
 * Timeframe (lastModified and expires), constraints and confidence of an information.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
@Deprecated
public class Validity {

    private final long lastModified;
    private final long expires;
    private final FactsConstraints constraints;
    private final Confidence confidence;

    // Constraints and confidence may be null. Only confidence is replaced by a default when read.
    public Validity(final long lastModified, final long expires, final FactsConstraints constraints, final Confidence confidence) {
        this.lastModified = lastModified;
        this.expires = expires;
        this.constraints = constraints;
        this.confidence = confidence;
    }

    /**
     * @return the confidence of this validity, {@link Confidence#UNKNOWN} if none is set
     */
    @SuppressWarnings("WeakerAccess")
    public Confidence getConfidence() {
        // Null is mapped to UNKNOWN, so this getter never returns null.
        return confidence == null ? Confidence.UNKNOWN : confidence;
    }

    @SuppressWarnings("WeakerAccess")
    public FactsConstraints getConstraints() {
        return constraints;
    }

    /**
     * @return the time when this information expires
     */
    public long getExpires() {
        return expires;
    }

    /**
     * @return the time when the information was last modified
     */
    public long getLastModified() {
        return lastModified;
    }
}
