/*
 * Dagger members injector that fills an already created EndRideActivity with five dependencies:
 * four for the BaseActivity layer (the two view model factories, the use case factory and the
 * preferences repository) and the fragment injector for the AuthenticatedDaggerActivity layer. It
 * holds one provider per dependency and, in injectMembers, resolves each once and hands it to the
 * static setter of the matching superclass injector.
 */
package com.cyletec.booking.feature.booking.endride;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.AuthenticatedDaggerActivity_MembersInjector;
import com.cyletec.core.achitecture.base.BaseActivity_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.dagger.factory.UseCaseFactory;
import com.cyletec.core.data.repo.PreferencesRepository;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class EndRideActivity_MembersInjector
implements MembersInjector<EndRideActivity> {

    /**
     * Providers are stored unresolved; nothing is obtained from them until injectMembers runs.
     */
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;
    private final Provider<CoreViewModelFactory> coreFactoryProvider;
    private final Provider<UseCaseFactory> useCaseFactoryProvider;
    private final Provider<PreferencesRepository> prefRepoProvider;
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

    public EndRideActivity_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider, Provider<CoreViewModelFactory> coreFactoryProvider, Provider<UseCaseFactory> useCaseFactoryProvider, Provider<PreferencesRepository> prefRepoProvider, Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        this.factoryProvider = factoryProvider;
        this.coreFactoryProvider = coreFactoryProvider;
        this.useCaseFactoryProvider = useCaseFactoryProvider;
        this.prefRepoProvider = prefRepoProvider;
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    }

    /**
     * Static creation hook used in place of the constructor; the result is typed as the
     * MembersInjector interface.
     */
    public static MembersInjector<EndRideActivity> create(Provider<FeatureModuleViewModelFactory> factoryProvider, Provider<CoreViewModelFactory> coreFactoryProvider, Provider<UseCaseFactory> useCaseFactoryProvider, Provider<PreferencesRepository> prefRepoProvider, Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        return new EndRideActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider, prefRepoProvider, supportFragmentInjectorProvider);
    }

    /**
     * Must run after the activity is constructed and before code reads these fields; each call
     * asks every provider again, so unscoped bindings yield fresh objects.
     */
    public void injectMembers(EndRideActivity instance) {
        BaseActivity_MembersInjector.injectFactory(instance, this.factoryProvider.get());
        BaseActivity_MembersInjector.injectCoreFactory(instance, this.coreFactoryProvider.get());
        BaseActivity_MembersInjector.injectUseCaseFactory(instance, this.useCaseFactoryProvider.get());
        BaseActivity_MembersInjector.injectPrefRepo(instance, this.prefRepoProvider.get());
        // The fragment injector goes through the AuthenticatedDaggerActivity injector's helper,
        // unlike the four BaseActivity fields set above.
        AuthenticatedDaggerActivity_MembersInjector.injectSupportFragmentInjector(instance, this.supportFragmentInjectorProvider.get());
    }
}
