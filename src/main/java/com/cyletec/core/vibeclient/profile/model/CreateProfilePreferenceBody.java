package com.cyletec.core.vibeclient.profile.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body that creates or replaces one preference, sent as "preferenceKey" and
 * "preferenceValue" like {@link ProfilePreference}.
 */
public final class CreateProfilePreferenceBody {
    @SerializedName("preferenceKey")
    private final String key;
    @SerializedName("preferenceValue")
    private final String value;

    public CreateProfilePreferenceBody(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
