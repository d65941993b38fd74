/*
 * Makes PrivateLegCardFragment injectable through the parent's class-keyed map. The factory below
 * creates one subcomponent per injection, bound to the card fragment, and that subcomponent fills
 * its fields.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.assistance.card.cardpager.privateleg.PrivateLegCardFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector for PrivateLegCardFragment; the name comes from contributePrivateLegCardFragment.
 */
@Module(subcomponents = FragmentModule_ContributePrivateLegCardFragment.PrivateLegCardFragmentSubcomponent.class)
public abstract class FragmentModule_ContributePrivateLegCardFragment {
  /**
   * With only abstract bindings, Dagger never constructs this module.
   */
  private FragmentModule_ContributePrivateLegCardFragment() {}

  /**
   * Registering PrivateLegCardFragment twice in one component's map would break the build.
   */
  @Binds
  @IntoMap
  @ClassKey(PrivateLegCardFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PrivateLegCardFragmentSubcomponent.Factory builder);

  /**
   * No modules are listed, so every dependency of the card fragment comes from the parent graph.
   */
  @FragmentScope
  @Subcomponent
  public interface PrivateLegCardFragmentSubcomponent extends AndroidInjector<PrivateLegCardFragment> {
    /**
     * The fragment passed to create() is bound inside its own subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PrivateLegCardFragment> {}
  }
}
