/*
 * Dagger injector that supplies the dependencies of a LivetickerActivity once the framework has
 * created it. The constructor keeps five providers, and injectMembers asks each of them for a
 * value at the moment of injection. It assigns those values through the static setters of
 * BaseActivity_MembersInjector and AuthenticatedDaggerActivity_MembersInjector, since both base
 * classes declare the injected fields.
 */
package com.cyletec.sojotravel.feature.liveticker;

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

public final class LivetickerActivity_MembersInjector implements MembersInjector<LivetickerActivity> {
    /**
     * The providers stay unresolved until injection, so no dependency is built when the injector
     * itself is created.
     */
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;
    private final Provider<CoreViewModelFactory> coreFactoryProvider;
    private final Provider<UseCaseFactory> useCaseFactoryProvider;
    private final Provider<PreferencesRepository> prefRepoProvider;
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

    public LivetickerActivity_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider,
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
     * Creates a new injector each time it is called; the argument order must match the
     * constructor's.
     */
    public static MembersInjector<LivetickerActivity> create(Provider<FeatureModuleViewModelFactory> factoryProvider,
            Provider<CoreViewModelFactory> coreFactoryProvider, Provider<UseCaseFactory> useCaseFactoryProvider,
            Provider<PreferencesRepository> prefRepoProvider,
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        return new LivetickerActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider,
                prefRepoProvider, supportFragmentInjectorProvider);
    }

    /**
     * Every provider's get is called once per call, in the order of the field assignments below.
     */
    public void injectMembers(LivetickerActivity instance) {
        // The factories and the preferences repository belong to BaseActivity, which is why its
        // helper assigns them.
        BaseActivity_MembersInjector.injectFactory(instance, this.factoryProvider.get());
        BaseActivity_MembersInjector.injectCoreFactory(instance, this.coreFactoryProvider.get());
        BaseActivity_MembersInjector.injectUseCaseFactory(instance, this.useCaseFactoryProvider.get());
        BaseActivity_MembersInjector.injectPrefRepo(instance, this.prefRepoProvider.get());
        // The fragment injector lives on AuthenticatedDaggerActivity and is injected after the
        // BaseActivity fields.
        AuthenticatedDaggerActivity_MembersInjector.injectSupportFragmentInjector(instance,
                this.supportFragmentInjectorProvider.get());
    }
}
