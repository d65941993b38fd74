/*
 * Carries the preference list that a server reply holds under its "data" field, alongside whatever
 * the Response base class holds.
 */
package com.cyletec.core.vibeclient.profile.data;

import com.cyletec.core.vibeclient.profile.model.ProfilePreference;
import com.cyletec.utils.api.Response;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PreferencesListResponse extends Response {
    @SerializedName("data")
    private final List<ProfilePreference> preferences;

    public PreferencesListResponse(List<ProfilePreference> preferences) {
        // Gson can build this class without calling the constructor, so this null check only
        // guards direct construction in code.
        Intrinsics.checkParameterIsNotNull(preferences, "preferences");
        this.preferences = preferences;
    }

    public final List<ProfilePreference> getPreferences() {
        return this.preferences;
    }
}
