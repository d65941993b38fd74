/*
 * Fills the injected fields of an existing DebugActivity from six providers. injectMembers reads
 * each provider once per call and passes the values to the base-class injectors: BaseActivity's
 * four fields first, then the fragment injector of AuthenticatedDaggerActivity. Only after those
 * does it set the activity's own flavorActivity field. Instances are obtained through the static
 * create method.
 */
package com.cyletec.sojotravel.feature.debug;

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

/**
 * Works on an activity that already exists, setting its fields instead of passing constructor
 * arguments.
 */
public final class DebugActivity_MembersInjector implements MembersInjector<DebugActivity> {
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;

    private final Provider<CoreViewModelFactory> coreFactoryProvider;

    private final Provider<UseCaseFactory> useCaseFactoryProvider;

    private final Provider<PreferencesRepository> prefRepoProvider;

    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

    /**
     * Supplies the per-activity flavor helper; its value is set last, after all inherited fields.
     */
    private final Provider<FlavorDebugActivity> flavorActivityProvider;

    public DebugActivity_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider,
                                         Provider<CoreViewModelFactory> coreFactoryProvider, Provider<UseCaseFactory> useCaseFactoryProvider, Provider<PreferencesRepository> prefRepoProvider, Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider, Provider<FlavorDebugActivity> flavorActivityProvider) {
        this.factoryProvider = factoryProvider;
        this.coreFactoryProvider = coreFactoryProvider;
        this.useCaseFactoryProvider = useCaseFactoryProvider;
        this.prefRepoProvider = prefRepoProvider;
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
        this.flavorActivityProvider = flavorActivityProvider;
    }

    /**
     * Static entry point that only wraps the six providers; it performs no injection itself.
     */
    public static MembersInjector<DebugActivity> create(
            Provider<FeatureModuleViewModelFactory> factoryProvider,
            Provider<CoreViewModelFactory> coreFactoryProvider,
            Provider<UseCaseFactory> useCaseFactoryProvider,
            Provider<PreferencesRepository> prefRepoProvider,
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
            Provider<FlavorDebugActivity> flavorActivityProvider) {
        return new DebugActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider, prefRepoProvider, supportFragmentInjectorProvider, flavorActivityProvider);
    }

    /**
     * Inherited fields are set before the subclass field, following the class hierarchy. Each
     * get() runs on every injection, so whether two activities share an object depends on how each
     * provider is scoped.
     */
    @Override // f.MembersInjector
    public void injectMembers(DebugActivity instance) {
        BaseActivity_MembersInjector.injectFactory(instance, this.factoryProvider.get());
        BaseActivity_MembersInjector.injectCoreFactory(instance, this.coreFactoryProvider.get());
        BaseActivity_MembersInjector.injectUseCaseFactory(instance, this.useCaseFactoryProvider.get());
        BaseActivity_MembersInjector.injectPrefRepo(instance, this.prefRepoProvider.get());
        AuthenticatedDaggerActivity_MembersInjector.injectSupportFragmentInjector(instance, this.supportFragmentInjectorProvider.get());
        injectFlavorActivity(instance, this.flavorActivityProvider.get());
    }

    /**
     * Assigns the field directly with no null check, so flavorActivity must be visible from this
     * package. It can also be called on its own to set just this one field.
     */
    public static void injectFlavorActivity(DebugActivity instance, FlavorDebugActivity flavorActivity) {
        instance.flavorActivity = flavorActivity;
    }
}
