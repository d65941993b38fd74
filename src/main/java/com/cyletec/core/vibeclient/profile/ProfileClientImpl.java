/*
 * Implements ProfileClient as a thin layer over a ProfileRepo reached through a Lazy, so the repo
 * is resolved on the first call. Each method checks its non-null arguments and then returns the
 * repo's Single unchanged. No caching or mapping happens here.
 */
package com.cyletec.core.vibeclient.profile;

import com.cyletec.core.vibeclient.profile.data.PreferencesListResponse;
import com.cyletec.core.vibeclient.profile.model.ProfilePreference;
import com.cyletec.core.vibeclient.profile.repo.ProfileRepo;

import dagger.Lazy;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ProfileClientImpl implements ProfileClient {
    private final Lazy<ProfileRepo> profileRepo;

    public ProfileClientImpl(Lazy<ProfileRepo> profileRepo) {
        this.profileRepo = profileRepo;
    }

    @Override
    public Single<ProfilePreference> getPreference(String key) {
        // The null checks run before the Lazy is touched. A null key therefore throws right away
        // instead of inside the returned Single, and a first call with a null key does not trigger
        // creation of the repo.
        Intrinsics.checkNotNullParameter(key, "key");
        return this.profileRepo.get().getPreference(key);
    }

    @Override
    public Single<List<ProfilePreference>> getPreferences() {
        return this.profileRepo.get().getPreferences();
    }

    @Override
    public Single<PreferencesListResponse> setPreference(String key,
            String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        return this.profileRepo.get().setPreference(key, value);
    }

    @Override
    public Single<PreferencesListResponse> setPreferences(
            List<ProfilePreference> preferences) {
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        return this.profileRepo.get().setPreferences(preferences);
    }

    @Override
    public Single<Boolean> deletePreference(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.profileRepo.get().deletePreference(key);
    }
}
