/*
 * Registers NavigationDrawerFragment for map-based injection. The parent finds the factory below
 * by the fragment's class, creates a subcomponent bound to that fragment, and calls inject on it.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.navigator.NavigationDrawerFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Pairs NavigationDrawerFragment with its own subcomponent, matching FragmentModule.contributeNavigationDrawerFragment.
 */
@Module(subcomponents = FragmentModule_ContributeNavigationDrawerFragment.NavigationDrawerFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeNavigationDrawerFragment {
  /**
   * Dagger uses the abstract bindings without ever needing an instance.
   */
  private FragmentModule_ContributeNavigationDrawerFragment() {}

  /**
   * The key is the concrete fragment class, so a lookup for a subclass will not find this entry.
   */
  @Binds
  @IntoMap
  @ClassKey(NavigationDrawerFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NavigationDrawerFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface NavigationDrawerFragmentSubcomponent extends AndroidInjector<NavigationDrawerFragment> {
    /**
     * create() takes the fragment and binds it as an instance in the new graph.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NavigationDrawerFragment> {}
  }
}
