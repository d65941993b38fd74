/*
 * Dagger factory for ProfileClientImpl. create and the constructor only store the ProfileRepo
 * provider. get wraps that provider in DoubleCheck.lazy, so each new client resolves the repo once
 * on first use and reuses it. newInstance takes an existing Lazy for callers that build the client
 * themselves.
 */
package com.cyletec.core.vibeclient.profile;

import com.cyletec.core.vibeclient.profile.repo.ProfileRepo;

import dagger.Lazy;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileClientImpl_Factory implements Factory<ProfileClientImpl> {
  private final Provider<ProfileRepo> profileRepoProvider;

  public ProfileClientImpl_Factory(Provider<ProfileRepo> profileRepoProvider) {
    this.profileRepoProvider = profileRepoProvider;
  }

  public static ProfileClientImpl_Factory create(Provider<ProfileRepo> profileRepoProvider) {
    return new ProfileClientImpl_Factory(profileRepoProvider);
  }

  public static ProfileClientImpl newInstance(Lazy<ProfileRepo> profileRepo) {
    return new ProfileClientImpl(profileRepo);
  }

  @Override
  public ProfileClientImpl get() {
    return newInstance(DoubleCheck.lazy(profileRepoProvider));
  }
}
