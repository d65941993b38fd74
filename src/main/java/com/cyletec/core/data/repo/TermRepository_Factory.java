/*
 * Dagger factory for TermRepository. Each get() wraps the Profile provider in a fresh
 * DoubleCheck.lazy, so every repository resolves Profile at most once, on first use, independently
 * of the other repositories.
 */
package com.cyletec.core.data.repo;

import com.cyletec.vibe.Profile;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TermRepository_Factory implements Factory<TermRepository> {
    private final Provider<Profile> profileProvider;

    @Override
    public TermRepository get() {
        return newInstance(DoubleCheck.lazy(profileProvider));
    }

    public TermRepository_Factory(Provider<Profile> profileProvider2) {
        profileProvider = profileProvider2;
    }

    /**
     * create() makes a new factory on every call. newInstance() lets callers pass their own Lazy,
     * bypassing the provider.
     */
    public static TermRepository_Factory create(Provider<Profile> profileProvider2) {
        TermRepository_Factory termRepository_Factory = new TermRepository_Factory(profileProvider2);
        return termRepository_Factory;
    }

    public static TermRepository newInstance(Lazy<Profile> profile) {
        TermRepository termRepository = new TermRepository(profile);
        return termRepository;
    }
}
