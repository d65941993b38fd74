/*
 * Gson-mapped record that wraps a typed Fact value together with its id, label, type, modification
 * and expiry times, constraints and confidence. The fields are final and set only through the
 * constructors. Getters return them as stored, except for confidence.
 */
package com.cyletec;

import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.Fact;
import com.google.gson.annotations.SerializedName;

public class FactRecord<T extends Fact>
{
    @SerializedName("id")
    private final String id;
    @SerializedName("label")
    private final String label;
    @SerializedName("type")
    private final String type;
    @SerializedName("value")
    private final T value;
    @SerializedName("lastModified")
    private final long lastModified;
    @SerializedName("expires")
    private final long expires;
    @SerializedName("constraints")
    private final NudgeConstraints constraints;
    @SerializedName("confidence")
    private final Confidence confidence;

    /**
     * Presets "unknown" strings, null value, constraints and confidence, and zero times, so any
     * field missing from the JSON keeps these defaults when Gson builds the record through this
     * constructor.
     */
    private FactRecord()
    {
        this("unknown", "unknown", "unknown", null, 0, 0, null, null);
    }

    public FactRecord(String id, String label, String type, T value,
        long lastModified, long expires, NudgeConstraints constraints,
        Confidence confidence)
    {
        this.id = id;
        this.label = label;
        this.type = type;
        this.value = value;
        this.lastModified = lastModified;
        this.expires = expires;
        this.constraints = constraints;
        this.confidence = confidence;
    }

    public Confidence getConfidence()
    {
        // A null confidence, for example from a JSON object without that field, reads as
        // Confidence.UNKNOWN, so callers never see null here.
        return confidence != null ? confidence : Confidence.UNKNOWN;
    }

    public NudgeConstraints getConstraints()
    {
        return constraints;
    }

    public long getExpires()
    {
        return expires;
    }

    public String getId()
    {
        return id;
    }

    public String getLabel()
    {
        return label;
    }

    public String getType()
    {
        return type;
    }

    public T getValue()
    {
        return value;
    }
}
