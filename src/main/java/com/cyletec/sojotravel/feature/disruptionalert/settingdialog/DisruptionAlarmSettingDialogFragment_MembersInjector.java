/*
 * Fills the dependency fields of a DisruptionAlarmSettingDialogFragment by passing values from two
 * providers to the injector helpers of its base classes. A caller builds it through create with
 * the view model factory provider and the fragment injector provider, then calls injectMembers
 * once for each fragment instance.
 */
package com.cyletec.sojotravel.feature.disruptionalert.settingdialog;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDialogFragment_MembersInjector;
import com.cyletec.core.achitecture.base.DialogDaggerFragment_MembersInjector;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DisruptionAlarmSettingDialogFragment_MembersInjector implements MembersInjector<DisruptionAlarmSettingDialogFragment> {
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

    public DisruptionAlarmSettingDialogFragment_MembersInjector(Provider<FeatureModuleViewModelFactory> provider, Provider<DispatchingAndroidInjector<Fragment>> provider2) {
        this.factoryProvider = provider;
        this.supportFragmentInjectorProvider = provider2;
    }

    public static MembersInjector<DisruptionAlarmSettingDialogFragment> create(Provider<FeatureModuleViewModelFactory> provider, Provider<DispatchingAndroidInjector<Fragment>> provider2) {
        return new DisruptionAlarmSettingDialogFragment_MembersInjector(provider, provider2);
    }

    /**
     * Sets the view model factory before the fragment injector. Each call asks both providers
     * again, so two fragments share an object only if its provider itself caches it.
     */
    @Override
    public void injectMembers(DisruptionAlarmSettingDialogFragment disruptionAlarmSettingDialogFragment) {
        BaseDialogFragment_MembersInjector.injectFactory(disruptionAlarmSettingDialogFragment, this.factoryProvider.get());
        DialogDaggerFragment_MembersInjector.injectSupportFragmentInjector(disruptionAlarmSettingDialogFragment, this.supportFragmentInjectorProvider.get());
    }
}
