/*
 * Gson-mapped response holding a list of fact records, read from either a "data" or a "facts" JSON
 * key.
 */
package com.cyletec;

import com.cyletec.model.domain.Fact;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FactResponse<T extends Fact> extends BaseResponse {

    @SerializedName(value = "data", alternate = {"facts"})
    private final List<FactRecord<T>> facts = new ArrayList<>();

    /**
     * No-argument constructor for Gson; it passes null, so the list starts empty.
     */
    @SuppressWarnings("unused")
    private FactResponse() {
        this(null);
    }

    /**
     * Copies the given records into the internal list; null leaves it empty.
     */
    public FactResponse(List<FactRecord<T>> facts) {
        if (facts != null) {
            this.facts.addAll(facts);
        }
    }

    public List<FactRecord<T>> getFacts() {
        return facts;
    }
}
