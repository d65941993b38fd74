/*
 * Registers ProgressiveOnboardingDialogFragment in the parent's class-keyed map of injector
 * factories. Injecting the dialog finds this factory, creates a subcomponent bound to the dialog,
 * and injects its fields.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.dialog.onboarding.ProgressiveOnboardingDialogFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Pairs ProgressiveOnboardingDialogFragment with its own subcomponent, matching FragmentModule.contributeProgressivOnboardingDialogFragment.
 */
@Module(subcomponents = FragmentModule_ContributeProgressivOnboardingDialogFragment.ProgressiveOnboardingDialogFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeProgressivOnboardingDialogFragment {
  /**
   * The module holds only abstract bindings, so no instance of it is made.
   */
  private FragmentModule_ContributeProgressivOnboardingDialogFragment() {}

  /**
   * The dialog class is the key, and a duplicate key in the same map would be a build error.
   */
  @Binds
  @IntoMap
  @ClassKey(ProgressiveOnboardingDialogFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ProgressiveOnboardingDialogFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface ProgressiveOnboardingDialogFragmentSubcomponent extends AndroidInjector<ProgressiveOnboardingDialogFragment> {
    /**
     * Each create(dialog) call returns its own injector, with the dialog bound as an instance.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ProgressiveOnboardingDialogFragment> {}
  }
}
