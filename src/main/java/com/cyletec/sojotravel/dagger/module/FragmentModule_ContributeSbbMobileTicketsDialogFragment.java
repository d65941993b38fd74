/*
 * Registers the injector for SbbMobileTicketsDialogFragment. Its subcomponent factory is keyed by
 * that class in the parent map. Each injection of the dialog creates a new subcomponent that holds
 * the dialog and injects its fields.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.ticketing.SbbMobileTicketsDialogFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Pairs SbbMobileTicketsDialogFragment with its own subcomponent, matching FragmentModule.contributeSbbMobileTicketsDialogFragment.
 */
@Module(subcomponents = FragmentModule_ContributeSbbMobileTicketsDialogFragment.SbbMobileTicketsDialogFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeSbbMobileTicketsDialogFragment {
  /**
   * Only abstract bindings are declared, so no instance of the module is needed.
   */
  private FragmentModule_ContributeSbbMobileTicketsDialogFragment() {}

  /**
   * Registering SbbMobileTicketsDialogFragment twice in the same map would be a build error.
   */
  @Binds
  @IntoMap
  @ClassKey(SbbMobileTicketsDialogFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SbbMobileTicketsDialogFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface SbbMobileTicketsDialogFragmentSubcomponent extends AndroidInjector<SbbMobileTicketsDialogFragment> {
    /**
     * create() binds the dialog instance so that other objects in its graph can inject it.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SbbMobileTicketsDialogFragment> {}
  }
}
