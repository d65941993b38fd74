/*
 * Fills an AuthenticatedDaggerActivity's injected members from five providers. The parent-class
 * fields (the two view model factories, the use case factory and the preferences repository) are
 * set through BaseActivity_MembersInjector's static helpers. The fragment injector field is set
 * last, through injectSupportFragmentInjector. Each provider's get() is called once per
 * injectMembers call, so whether activities share an instance depends on how that provider is
 * scoped.
 */
package com.cyletec.core.achitecture;

import androidx.fragment.app.Fragment;

import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.dagger.factory.UseCaseFactory;
import com.cyletec.core.data.repo.PreferencesRepository;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AuthenticatedDaggerActivity_MembersInjector implements MembersInjector<AuthenticatedDaggerActivity> {
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;
    private final Provider<UseCaseFactory> useCaseFactoryProvider;
    private final Provider<CoreViewModelFactory> coreFactoryProvider;
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;
    private final Provider<PreferencesRepository> prefRepoProvider;

    /**
     * Providers are only stored here; nothing is fetched from them until injectMembers runs.
     */
    public AuthenticatedDaggerActivity_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider, Provider<CoreViewModelFactory> coreFactoryProvider, Provider<UseCaseFactory> useCaseFactoryProvider, Provider<PreferencesRepository> prefRepoProvider, Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        this.factoryProvider = factoryProvider;
        this.coreFactoryProvider = coreFactoryProvider;
        this.useCaseFactoryProvider = useCaseFactoryProvider;
        this.prefRepoProvider = prefRepoProvider;
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    }

    /**
     * Static factory that does the same as the constructor and takes the arguments in the same
     * order.
     */
    public static MembersInjector<AuthenticatedDaggerActivity> create(Provider<FeatureModuleViewModelFactory> factoryProvider, Provider<CoreViewModelFactory> coreFactoryProvider, Provider<UseCaseFactory> useCaseFactoryProvider, Provider<PreferencesRepository> prefRepoProvider, Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        return new AuthenticatedDaggerActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider, prefRepoProvider, supportFragmentInjectorProvider);
    }

    /**
     * Writes the public field directly and skips the setter's null check, so a null stored here
     * only fails later, when the getter or supportFragmentInjector reads it.
     */
    public static void injectSupportFragmentInjector(AuthenticatedDaggerActivity authenticatedDaggerActivity, DispatchingAndroidInjector<Fragment> supportFragmentInjector) {
        authenticatedDaggerActivity.supportFragmentInjector = supportFragmentInjector;
    }

    @Override
    public void injectMembers(AuthenticatedDaggerActivity authenticatedDaggerActivity) {
        com.cyletec.core.achitecture.base.BaseActivity_MembersInjector.injectFactory(authenticatedDaggerActivity, this.factoryProvider.get());
        com.cyletec.core.achitecture.base.BaseActivity_MembersInjector.injectCoreFactory(authenticatedDaggerActivity, this.coreFactoryProvider.get());
        com.cyletec.core.achitecture.base.BaseActivity_MembersInjector.injectUseCaseFactory(authenticatedDaggerActivity, this.useCaseFactoryProvider.get());
        com.cyletec.core.achitecture.base.BaseActivity_MembersInjector.injectPrefRepo(authenticatedDaggerActivity, this.prefRepoProvider.get());
        injectSupportFragmentInjector(authenticatedDaggerActivity, this.supportFragmentInjectorProvider.get());
    }
}
