/*
 * Dagger members injector that fills the dependencies of an OpenSourceLicenseActivity instance. It
 * holds one provider for each injected value and calls get on each of them only when injectMembers
 * runs. The values are handed to the injector helpers of the two base classes: four go to
 * BaseActivity, and the fragment injector goes to AuthenticatedDaggerActivity. The activity must
 * receive injectMembers before it uses any of these fields.
 */
package com.cyletec.sojotravel.feature.license;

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

public final class OpenSourceLicenseActivity_MembersInjector implements MembersInjector<OpenSourceLicenseActivity> {
    /**
     * Each provider is kept as given; it is not resolved here, so a scoped or unscoped binding
     * keeps its own lifetime rules.
     */
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;
    private final Provider<CoreViewModelFactory> coreFactoryProvider;
    private final Provider<UseCaseFactory> useCaseFactoryProvider;
    private final Provider<PreferencesRepository> prefRepoProvider;
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

    public OpenSourceLicenseActivity_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider,
            Provider<CoreViewModelFactory> coreFactoryProvider, Provider<UseCaseFactory> useCaseFactoryProvider,
            Provider<PreferencesRepository> prefRepoProvider,
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        this.factoryProvider = factoryProvider;
        this.coreFactoryProvider = coreFactoryProvider;
        this.useCaseFactoryProvider = useCaseFactoryProvider;
        this.prefRepoProvider = prefRepoProvider;
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    }

    /**
     * Static factory that builds the injector from the five providers in the same order as the
     * constructor.
     */
    public static MembersInjector<OpenSourceLicenseActivity> create(
            Provider<FeatureModuleViewModelFactory> factoryProvider,
            Provider<CoreViewModelFactory> coreFactoryProvider, Provider<UseCaseFactory> useCaseFactoryProvider,
            Provider<PreferencesRepository> prefRepoProvider,
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        return new OpenSourceLicenseActivity_MembersInjector(factoryProvider, coreFactoryProvider,
                useCaseFactoryProvider, prefRepoProvider, supportFragmentInjectorProvider);
    }

    /**
     * Calls get once per field on every injection, so an unscoped binding gives this instance its
     * own new object.
     */
    public void injectMembers(OpenSourceLicenseActivity instance) {
        // The first four values go to fields declared on BaseActivity, through that class's own
        // static injector helpers.
        BaseActivity_MembersInjector.injectFactory(instance, this.factoryProvider.get());
        BaseActivity_MembersInjector.injectCoreFactory(instance, this.coreFactoryProvider.get());
        BaseActivity_MembersInjector.injectUseCaseFactory(instance, this.useCaseFactoryProvider.get());
        BaseActivity_MembersInjector.injectPrefRepo(instance, this.prefRepoProvider.get());
        // The supporting fragment injector is set last, through the AuthenticatedDaggerActivity
        // helper.
        AuthenticatedDaggerActivity_MembersInjector.injectSupportFragmentInjector(instance,
                this.supportFragmentInjectorProvider.get());
    }
}
