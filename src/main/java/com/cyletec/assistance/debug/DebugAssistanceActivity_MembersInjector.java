/*
 * Dagger members injector that fills a DebugAssistanceActivity's dependencies from seven
 * providers. create wraps the providers, and injectMembers asks each one for a value once per
 * call: first the base-activity and authenticated-activity members through their own injectors,
 * then this activity's assistance client and vibe context. The static inject methods assign the
 * activity's fields directly, so those fields cannot be private.
 */
package com.cyletec.assistance.debug;

import androidx.fragment.app.Fragment;

import com.cyletec.assistance.AssistanceClient;
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity_MembersInjector;
import com.cyletec.core.achitecture.base.BaseActivity_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.dagger.factory.UseCaseFactory;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.vibe.Context;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DebugAssistanceActivity_MembersInjector implements MembersInjector<DebugAssistanceActivity> {
    private final Provider<AssistanceClient> assistanceClientProvider;

    private final Provider<FeatureModuleViewModelFactory> factoryProvider;

    private final Provider<CoreViewModelFactory> coreFactoryProvider;

    private final Provider<UseCaseFactory> useCaseFactoryProvider;

    private final Provider<PreferencesRepository> prefRepoProvider;

    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

    private final Provider<Context> vibeContextProvider;

    /**
     * The parameter order differs from the field order; create passes its arguments in this same
     * order, so callers must follow it.
     */
    public DebugAssistanceActivity_MembersInjector(
            Provider<FeatureModuleViewModelFactory> factoryProvider,
            Provider<CoreViewModelFactory> coreFactoryProvider,
            Provider<UseCaseFactory> useCaseFactoryProvider,
            Provider<PreferencesRepository> prefRepoProvider,
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
            Provider<AssistanceClient> assistanceClientProvider,
            Provider<Context> vibeContextProvider) {
        this.factoryProvider = factoryProvider;
        this.coreFactoryProvider = coreFactoryProvider;
        this.useCaseFactoryProvider = useCaseFactoryProvider;
        this.prefRepoProvider = prefRepoProvider;
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
        this.assistanceClientProvider = assistanceClientProvider;
        this.vibeContextProvider = vibeContextProvider;
    }

    public static MembersInjector<DebugAssistanceActivity> create(Provider<FeatureModuleViewModelFactory> factoryProvider, Provider<CoreViewModelFactory> coreFactoryProvider, Provider<UseCaseFactory> useCaseFactoryProvider, Provider<PreferencesRepository> prefRepoProvider, Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider, Provider<AssistanceClient> assistanceClientProvider, Provider<Context> vibeContextProvider) {
        return new DebugAssistanceActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider, prefRepoProvider, supportFragmentInjectorProvider, assistanceClientProvider, vibeContextProvider);
    }

    @Override
    public void injectMembers(DebugAssistanceActivity instance) {
        // Each provider's get() is called once per injection, parent members first and this
        // activity's own two fields last.
        BaseActivity_MembersInjector.injectFactory(instance, this.factoryProvider.get());
        BaseActivity_MembersInjector.injectCoreFactory(instance, this.coreFactoryProvider.get());
        BaseActivity_MembersInjector.injectUseCaseFactory(instance, this.useCaseFactoryProvider.get());
        BaseActivity_MembersInjector.injectPrefRepo(instance, this.prefRepoProvider.get());
        AuthenticatedDaggerActivity_MembersInjector.injectSupportFragmentInjector(instance, this.supportFragmentInjectorProvider.get());
        injectAssistanceClient(instance, this.assistanceClientProvider.get());
        injectVibeContext(instance, this.vibeContextProvider.get());
    }

    /**
     * Plain field assignment with no null check, unlike the activity's setter.
     */
    public static void injectAssistanceClient(DebugAssistanceActivity instance, AssistanceClient assistanceClient) {
        instance.assistanceClient = assistanceClient;
    }

    /**
     * Assigns the vibe context the activity's onCreate reads for the initial user state.
     */
    public static void injectVibeContext(DebugAssistanceActivity instance, Context context) {
        instance.vibeContext = context;
    }
}
