package com.cyletec.model.api.data;

import com.google.gson.annotations.SerializedName;

/**
 * A model representing the result of checking if a user exists and if the device has changed.
 *
 */
public class UserCheckResult {

    /**
     * The JSON keys differ from the field names: "deviceChange" maps to changed and "userExists"
     * maps to exists.
     */
    @SerializedName (value = "deviceChange")
    private final boolean changed;

    @SerializedName (value = "userExists")
    private final boolean exists;

    /**
     * Create a model instance with both flags unset.
     */
    private UserCheckResult() {
        // Gson can use this no-arg constructor and then set the fields from JSON. Any key absent
        // from the JSON leaves its flag false.
        this(false, false);
    }

    /**
     * Create a model instance.
     *
     * @param exists  the user existence status.
     * @param changed the user device change status.
     */
    public UserCheckResult(final boolean exists, final boolean changed) {
        this.exists = exists;
        this.changed = changed;
    }

    /**
     * Check if the user's device has changed.
     *
     * @return true if the device has changed.
     */
    public boolean deviceChanged() {
        return changed;
    }

    /**
     * Check if the user exists.
     *
     * @return true if the user exists.
     */
    public boolean userExists() {
        return exists;
    }
}
