/*
 * Wraps ProfileApi for profile preferences: it checks arguments for null, builds the request body
 * for single writes and unwraps the list on reads; other calls return the API's Single unchanged.
 */
package com.cyletec.core.vibeclient.profile.repo;

import com.cyletec.core.vibeclient.profile.api.ProfileApi;
import com.cyletec.core.vibeclient.profile.data.PreferencesListResponse;
import com.cyletec.core.vibeclient.profile.model.CreateProfilePreferenceBody;
import com.cyletec.core.vibeclient.profile.model.ProfilePreference;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ProfileRepo {
    /**
     * Supplied once through the constructor and used by every method; the repo holds no other
     * state.
     */
    private final ProfileApi profileApi;

    public ProfileRepo(ProfileApi profileApi) {
        Intrinsics.checkParameterIsNotNull(profileApi, "profileApi");
        this.profileApi = profileApi;
    }

    /**
     * The null check throws before any request is built, so an empty key still goes through but a
     * null one does not.
     */
    public final Single<Boolean> deletePreference(String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        return this.profileApi.deletePreference(key);
    }

    public final Single<ProfilePreference> getPreference(String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        return this.profileApi.getPreference(key);
    }

    public final Single<List<ProfilePreference>> getPreferences() {
        // Server and network errors pass through map untouched; if the response's list is null,
        // RxJava's map turns that into an error instead of emitting it.
        Single preferences = this.profileApi.getPreferences().map(ProfileRepo$getPreferences$1.INSTANCE);
        // Asserts the mapped Single itself is non-null; the message string only labels a failure.
        Intrinsics.checkExpressionValueIsNotNull(preferences, "profileApi.getPreference…nse.preferences\n        }");
        return preferences;
    }

    public final Single<PreferencesListResponse> setPreference(String key, String value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(value, "value");
        // Both values must be non-null by this point, so the body never carries a null key or
        // value.
        CreateProfilePreferenceBody body = new CreateProfilePreferenceBody(key, value);
        return this.profileApi.setPreference(body);
    }

    /**
     * Sends the whole list in one request rather than one setPreference call per entry.
     */
    public final Single<PreferencesListResponse> setPreferences(List<ProfilePreference> preferences) {
        Intrinsics.checkParameterIsNotNull(preferences, "preferences");
        return this.profileApi.setPreferences(preferences);
    }
}
