/*
 * Builds JourneyDetailViewModel instances. Each get wraps the Context provider in a DoubleCheck
 * lazy, so the Context is fetched at most once per view model, and takes the
 * AssistanceStateLiveData from its provider. newInstance builds a view model directly from values
 * the caller already holds.
 */
package com.cyletec.sojotravel.feature.journey;

import com.cyletec.core.data.livedata.AssistanceStateLiveData;
import com.cyletec.vibe.Context;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class JourneyDetailViewModel_Factory implements Factory<JourneyDetailViewModel> {
    private final Provider<AssistanceStateLiveData> assistanceStateLiveDataProvider;
    private final Provider<Context> contextProvider;

    public JourneyDetailViewModel_Factory(Provider<Context> provider, Provider<AssistanceStateLiveData> provider2) {
        this.contextProvider = provider;
        this.assistanceStateLiveDataProvider = provider2;
    }

    public static JourneyDetailViewModel_Factory create(Provider<Context> provider, Provider<AssistanceStateLiveData> provider2) {
        return new JourneyDetailViewModel_Factory(provider, provider2);
    }

    public static JourneyDetailViewModel newInstance(Lazy<Context> lazy, AssistanceStateLiveData assistanceStateLiveData) {
        return new JourneyDetailViewModel(lazy, assistanceStateLiveData);
    }

    @Override
    public JourneyDetailViewModel get() {
        // Each call builds a new view model with its own Lazy, and that view model registers a new
        // observer on the LiveData.
        return newInstance(DoubleCheck.lazy(this.contextProvider), this.assistanceStateLiveDataProvider.get());
    }
}
