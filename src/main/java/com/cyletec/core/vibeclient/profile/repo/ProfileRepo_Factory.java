/*
 * Dagger factory that builds ProfileRepo from a ProfileApi provider, either through get() or
 * directly through newInstance.
 */
package com.cyletec.core.vibeclient.profile.repo;

import com.cyletec.core.vibeclient.profile.api.ProfileApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileRepo_Factory implements Factory<ProfileRepo> {
    private final Provider<ProfileApi> profileApiProvider;

    public ProfileRepo_Factory(Provider<ProfileApi> profileApiProvider) {
        this.profileApiProvider = profileApiProvider;
    }

    public static ProfileRepo_Factory create(Provider<ProfileApi> profileApiProvider) {
        return new ProfileRepo_Factory(profileApiProvider);
    }

    /**
     * Builds a repo from a ready ProfileApi without any provider.
     */
    public static ProfileRepo newInstance(ProfileApi profileApi) {
        return new ProfileRepo(profileApi);
    }

    @Override
    public ProfileRepo get() {
        // Asks the provider on every call, so each get() returns a new ProfileRepo even if the
        // provider hands back the same ProfileApi.
        return newInstance(this.profileApiProvider.get());
    }
}
