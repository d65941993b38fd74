/*
 * Fills the injectable fields of a FirebaseLogActivity from Dagger providers. It sets only the
 * five fields owned by the base activity classes, each through the injector of the class that
 * declares it; this injector adds no fields of its own. Each provider is asked once per
 * injectMembers call, so providers bound to produce new objects hand every injected activity its
 * own set.
 */
package com.cyletec.sojotravel.feature.debug.firebaselog;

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

public final class FirebaseLogActivity_MembersInjector implements MembersInjector<FirebaseLogActivity> {
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;
    private final Provider<CoreViewModelFactory> coreFactoryProvider;
    private final Provider<UseCaseFactory> useCaseFactoryProvider;
    private final Provider<PreferencesRepository> prefRepoProvider;
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

    /**
     * Keeps providers rather than resolved values, so each injection asks them again.
     */
    public FirebaseLogActivity_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider, Provider<CoreViewModelFactory> coreFactoryProvider, Provider<UseCaseFactory> useCaseFactoryProvider, Provider<PreferencesRepository> prefRepoProvider, Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        this.factoryProvider = factoryProvider;
        this.coreFactoryProvider = coreFactoryProvider;
        this.useCaseFactoryProvider = useCaseFactoryProvider;
        this.prefRepoProvider = prefRepoProvider;
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    }

    /**
     * A static wrapper around the constructor; its argument order must match the constructor's.
     */
    public static MembersInjector<FirebaseLogActivity> create(Provider<FeatureModuleViewModelFactory> factoryProvider, Provider<CoreViewModelFactory> coreFactoryProvider, Provider<UseCaseFactory> useCaseFactoryProvider, Provider<PreferencesRepository> prefRepoProvider, Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        return new FirebaseLogActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider, prefRepoProvider, supportFragmentInjectorProvider);
    }

    /**
     * Order follows the class hierarchy: BaseActivity's four fields first, then
     * AuthenticatedDaggerActivity's fragment injector. A provider that throws stops the sequence
     * and leaves the later fields unset.
     */
    @Override
    public void injectMembers(FirebaseLogActivity instance) {
        BaseActivity_MembersInjector.injectFactory(instance, this.factoryProvider.get());
        BaseActivity_MembersInjector.injectCoreFactory(instance, this.coreFactoryProvider.get());
        BaseActivity_MembersInjector.injectUseCaseFactory(instance, this.useCaseFactoryProvider.get());
        BaseActivity_MembersInjector.injectPrefRepo(instance, this.prefRepoProvider.get());
        AuthenticatedDaggerActivity_MembersInjector.injectSupportFragmentInjector(instance, this.supportFragmentInjectorProvider.get());
    }
}
