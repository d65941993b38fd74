/*
 * Supplies SensingRepository instances to Dagger. Both dependencies are passed as Lazy wrappers,
 * so neither the sensing client nor the VibeSdk instance is resolved while the repository is
 * built. create() wraps providers in a factory, and newInstance() builds the repository from Lazy
 * values the caller supplies.
 */
package com.cyletec.sojotravel.data.repository;

import com.cyletec.core.vibeclient.sensing.SensingClient;
import com.cyletec.vibe.VibeSdk;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SensingRepository_Factory implements Factory<SensingRepository> {
  private final Provider<SensingClient> sensingClientProvider;

  private final Provider<VibeSdk.Instance> vibeSdkProvider;

  public SensingRepository_Factory(Provider<SensingClient> sensingClientProvider,
      Provider<VibeSdk.Instance> vibeSdkProvider) {
    this.sensingClientProvider = sensingClientProvider;
    this.vibeSdkProvider = vibeSdkProvider;
  }

  @Override
  public SensingRepository get() {
    // Fresh DoubleCheck wrappers per call: each repository resolves each provider at most once, on
    // its first get().
    return newInstance(DoubleCheck.lazy(sensingClientProvider), DoubleCheck.lazy(vibeSdkProvider));
  }

  public static SensingRepository_Factory create(
      Provider<SensingClient> sensingClientProvider,
      Provider<VibeSdk.Instance> vibeSdkProvider) {
    return new SensingRepository_Factory(sensingClientProvider, vibeSdkProvider);
  }

  public static SensingRepository newInstance(Lazy<SensingClient> sensingClient,
      Lazy<VibeSdk.Instance> vibeSdk) {
    return new SensingRepository(sensingClient, vibeSdk);
  }
}
