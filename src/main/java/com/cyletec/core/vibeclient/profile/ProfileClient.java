package com.cyletec.core.vibeclient.profile;

import com.cyletec.core.vibeclient.profile.data.PreferencesListResponse;
import com.cyletec.core.vibeclient.profile.model.ProfilePreference;

import io.reactivex.Single;

import java.util.List;

/**
 * The client that reads, sets, updates and deletes the user's profile preferences.
 */
public interface ProfileClient {
    /**
     * Returns the preference stored under the given key.
     *
     * @param key the preference key
     * @return the matching preference
     */
    Single<ProfilePreference> getPreference(String key);

    /**
     * Returns all preferences of the current user.
     *
     * @return a List of ProfilePreference
     */
    Single<List<ProfilePreference>> getPreferences();

    /**
     * Sets the preference that matches with the given [key] or updates it if it exists.
     *
     * @param key   the preference key
     * @param value the preference value
     * @return the new preference status
     */
    Single<PreferencesListResponse> setPreference(String key, String value);

    /**
     * Sets the list of preferences that matches with the given preferences or updates it if it
     * exists.
     *
     * @param preferences the preference list [ProfilePreference]
     * @return the updated preference list response
     */
    Single<PreferencesListResponse> setPreferences(List<ProfilePreference> preferences);

    /**
     * Deletes the preference
     *
     * @param key the key of the preference to delete
     * @return true if the preference was successfully deleted false otherwise.
     */
    Single<Boolean> deletePreference(String key);
}
