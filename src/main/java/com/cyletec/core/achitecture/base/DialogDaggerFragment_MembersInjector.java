/*
 * Injects a DialogDaggerFragment in two steps. First it fills the factory field inherited from
 * BaseDialogFragment by calling BaseDialogFragment_MembersInjector.injectFactory. Then it writes
 * the fragment's own supportFragmentInjector. This is the injector that
 * AndroidSupportInjection.inject runs from onAttach, so both fields are set before the superclass
 * attach logic.
 */
package com.cyletec.core.achitecture.base;

import androidx.fragment.app.Fragment;

import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DialogDaggerFragment_MembersInjector implements
        MembersInjector<DialogDaggerFragment> {
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;
    /**
     * Supplies the dispatching injector that the fragment hands to its child fragments.
     */
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

    public DialogDaggerFragment_MembersInjector(
            Provider<FeatureModuleViewModelFactory> provider2,
            Provider<DispatchingAndroidInjector<Fragment>> provider22) {
        this.factoryProvider = provider2;
        this.supportFragmentInjectorProvider = provider22;
    }

    public static MembersInjector<DialogDaggerFragment> create(
            Provider<FeatureModuleViewModelFactory> provider2,
            Provider<DispatchingAndroidInjector<Fragment>> provider22) {
        return new DialogDaggerFragment_MembersInjector(provider2, provider22);
    }

    public static void injectSupportFragmentInjector(DialogDaggerFragment dialogDaggerFragment,
            DispatchingAndroidInjector<Fragment> androidInjector) {
        dialogDaggerFragment.supportFragmentInjector = androidInjector;
    }

    public void injectMembers(DialogDaggerFragment dialogDaggerFragment) {
        // The inherited field is written first, using the superclass injector's static method,
        // then the subclass field; each provider's get is called once per injection.
        BaseDialogFragment_MembersInjector.injectFactory(dialogDaggerFragment,
                this.factoryProvider.get());
        injectSupportFragmentInjector(dialogDaggerFragment,
                this.supportFragmentInjectorProvider.get());
    }
}
