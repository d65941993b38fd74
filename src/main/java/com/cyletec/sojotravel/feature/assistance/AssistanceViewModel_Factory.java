/*
 * Supplies AssistanceViewModel instances to Dagger from two providers, or from ready values
 * through newInstance. The view model reads the context only inside getCurrentJourney, so wrapping
 * it in a Lazy delays resolving it until a journey is first asked for.
 */
package com.cyletec.sojotravel.feature.assistance;

import com.cyletec.core.data.livedata.AssistanceStateLiveData;
import com.cyletec.vibe.Context;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new AssistanceViewModel on every get(). The live data provider is called each time.
 * The context provider is passed to DoubleCheck.lazy without being called here.
 */
public final class AssistanceViewModel_Factory implements Factory<AssistanceViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<AssistanceStateLiveData> assistanceStateLiveDataProvider;

  public AssistanceViewModel_Factory(Provider<Context> contextProvider,
      Provider<AssistanceStateLiveData> assistanceStateLiveDataProvider) {
    this.contextProvider = contextProvider;
    this.assistanceStateLiveDataProvider = assistanceStateLiveDataProvider;
  }

  @Override
  public AssistanceViewModel get() {
    // The live data is resolved here, once per view model, while the context provider runs at most
    // once per Lazy, on its first get().
    return new AssistanceViewModel(DoubleCheck.lazy(contextProvider), assistanceStateLiveDataProvider.get());
  }

  public static AssistanceViewModel_Factory create(Provider<Context> contextProvider,
      Provider<AssistanceStateLiveData> assistanceStateLiveDataProvider) {
    return new AssistanceViewModel_Factory(contextProvider, assistanceStateLiveDataProvider);
  }

  /**
   * Takes an already built Lazy and live data, so no provider is involved and the caller controls
   * when the context resolves.
   */
  public static AssistanceViewModel newInstance(Lazy<Context> context,
      AssistanceStateLiveData assistanceStateLiveData) {
    return new AssistanceViewModel(context, assistanceStateLiveData);
  }
}
