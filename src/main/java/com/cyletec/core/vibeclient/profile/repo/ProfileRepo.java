package com.cyletec.core.vibeclient.profile.repo;

import com.cyletec.core.vibeclient.profile.api.ProfileApi;
import com.cyletec.core.vibeclient.profile.data.PreferencesListResponse;
import com.cyletec.core.vibeclient.profile.model.CreateProfilePreferenceBody;
import com.cyletec.core.vibeclient.profile.model.ProfilePreference;

import g.a.e0;

import i.a0.d.Intrinsics;

import java.util.List;

/**
 * Passes each call straight to ProfileApi. The one exception is getPreferences, which unwraps the
 * list from the response.
 */
public final class ProfileRepo {
    private final ProfileApi profileApi;

    public ProfileRepo(ProfileApi profileApi) {
        Intrinsics.b(profileApi, "profileApi");
        this.profileApi = profileApi;
    }

    /**
     * The key becomes the {preferenceKey} path segment, and Retrofit URL-encodes it.
     */
    public final e0<Boolean> deletePreference(String key) {
        Intrinsics.b(key, "key");
        return this.profileApi.deletePreference(key);
    }

    public final e0<ProfilePreference> getPreference(String key) {
        Intrinsics.b(key, "key");
        return this.profileApi.getPreference(key);
    }

    public final e0<List<ProfilePreference>> getPreferences() {
        // Maps each response to its "data" list, so callers never see the response wrapper.
        e0 preferences = this.profileApi.getPreferences().e(ProfileRepo$getPreferences$1.INSTANCE);
        Intrinsics.a(preferences, "profileApi.getPreference…nse.preferences\n        }");
        return preferences;
    }

    /**
     * The pair is wrapped in a CreateProfilePreferenceBody. The reply is the list response, not
     * the single stored preference.
     */
    public final e0<PreferencesListResponse> setPreference(String key, String value) {
        Intrinsics.b(key, "key");
        Intrinsics.b(value, "value");
        CreateProfilePreferenceBody body = new CreateProfilePreferenceBody(key, value);
        return this.profileApi.setPreference(body);
    }

    public final e0<PreferencesListResponse> setPreferences(List<ProfilePreference> preferences) {
        Intrinsics.b(preferences, "preferences");
        return this.profileApi.setPreferences(preferences);
    }
}
