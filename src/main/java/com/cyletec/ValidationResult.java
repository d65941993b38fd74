/*
 * Deprecated Gson-mapped result made of a correct flag and a details text; it has no getters.
 */
package com.cyletec;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class ValidationResult {

    @SerializedName("correct")
    private final boolean correct;

    @SerializedName("details")
    private final String details;

    public ValidationResult(boolean correct, String details) {
        this.correct = correct;
        this.details = details;
    }
}
