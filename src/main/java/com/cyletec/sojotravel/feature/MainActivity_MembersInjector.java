/*
 * Fills the injected fields of an existing MainActivity from six providers. injectMembers first
 * runs the inherited injections. Four fields go through BaseActivity_MembersInjector and the
 * fragment injector goes through AuthenticatedDaggerActivity_MembersInjector. Only then is the
 * activity's own flavorActivity field set. injectFlavorActivity is the only inject method declared
 * here; the other assignments belong to the superclass injectors.
 */
package com.cyletec.sojotravel.feature;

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

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
    private final Provider<CoreViewModelFactory> coreFactoryProvider;
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;
    /**
     * FlavorMainActivity_Factory itself takes a MainActivity provider, so this dependency builds
     * on a MainActivity. It is resolved last, after every inherited field of this activity has
     * been set.
     */
    private final Provider<FlavorMainActivity> flavorActivityProvider;
    private final Provider<PreferencesRepository> prefRepoProvider;
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;
    private final Provider<UseCaseFactory> useCaseFactoryProvider;

    public MainActivity_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider, Provider<CoreViewModelFactory> coreFactoryProvider, Provider<UseCaseFactory> useCaseFactoryProvider, Provider<PreferencesRepository> prefRepoProvider, Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider, Provider<FlavorMainActivity> flavorActivityProvider) {
        this.factoryProvider = factoryProvider;
        this.coreFactoryProvider = coreFactoryProvider;
        this.useCaseFactoryProvider = useCaseFactoryProvider;
        this.prefRepoProvider = prefRepoProvider;
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
        this.flavorActivityProvider = flavorActivityProvider;
    }

    /**
     * The argument order is view model factory, core factory, use case factory, preferences,
     * fragment injector, then flavor activity. This matches the constructor and the order used in
     * injectMembers.
     */
    public static MembersInjector<MainActivity> create(Provider<FeatureModuleViewModelFactory> factoryProvider, Provider<CoreViewModelFactory> coreFactoryProvider, Provider<UseCaseFactory> useCaseFactoryProvider, Provider<PreferencesRepository> prefRepoProvider, Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider, Provider<FlavorMainActivity> flavorActivityProvider) {
        return new MainActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider, prefRepoProvider, supportFragmentInjectorProvider, flavorActivityProvider);
    }

    public static void injectFlavorActivity(MainActivity mainActivity, FlavorMainActivity flavorMainActivity) {
        // Direct field write with no null check.
        mainActivity.flavorActivity = flavorMainActivity;
    }

    /**
     * Superclass fields are set before the subclass field. If any provider's get throws, every
     * field after it stays unset.
     */
    public void injectMembers(MainActivity mainActivity) {
        BaseActivity_MembersInjector.injectFactory(mainActivity, this.factoryProvider.get());
        BaseActivity_MembersInjector.injectCoreFactory(mainActivity, this.coreFactoryProvider.get());
        BaseActivity_MembersInjector.injectUseCaseFactory(mainActivity, this.useCaseFactoryProvider.get());
        BaseActivity_MembersInjector.injectPrefRepo(mainActivity, this.prefRepoProvider.get());
        AuthenticatedDaggerActivity_MembersInjector.injectSupportFragmentInjector(mainActivity, this.supportFragmentInjectorProvider.get());
        injectFlavorActivity(mainActivity, this.flavorActivityProvider.get());
    }
}
