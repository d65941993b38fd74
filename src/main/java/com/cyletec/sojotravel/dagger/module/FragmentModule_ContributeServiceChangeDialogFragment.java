/*
 * Makes ServiceChangeDialogFragment injectable through the parent's class-keyed map of factories.
 * The factory below creates one subcomponent per injection, bound to the dialog, which then fills
 * the dialog's fields.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange.ServiceChangeDialogFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Pairs ServiceChangeDialogFragment with its own subcomponent, matching FragmentModule.contributeServiceChangeDialogFragment.
 */
@Module(subcomponents = FragmentModule_ContributeServiceChangeDialogFragment.ServiceChangeDialogFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeServiceChangeDialogFragment {
  /**
   * With only abstract bindings, Dagger never constructs this module.
   */
  private FragmentModule_ContributeServiceChangeDialogFragment() {}

  /**
   * The lookup uses the dialog's exact runtime class, so a subclass would need its own key.
   */
  @Binds
  @IntoMap
  @ClassKey(ServiceChangeDialogFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ServiceChangeDialogFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface ServiceChangeDialogFragmentSubcomponent extends AndroidInjector<ServiceChangeDialogFragment> {
    /**
     * The dialog passed to create() is bound as an instance in its subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ServiceChangeDialogFragment> {}
  }
}
