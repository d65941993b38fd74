/*
 * Registers the injector for NavigationMenuFragment. Its factory is keyed by that class in the
 * parent's map. Injection creates a new subcomponent bound to the fragment and injects the
 * fragment's fields.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.navigator.NavigationMenuFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Pairs NavigationMenuFragment with its own subcomponent, matching FragmentModule.contributeNavigatorMenuFragment.
 */
@Module(subcomponents = FragmentModule_ContributeNavigatorMenuFragment.NavigationMenuFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeNavigatorMenuFragment {
  /**
   * Only abstract bindings are declared, so no instance of this class is ever made.
   */
  private FragmentModule_ContributeNavigatorMenuFragment() {}

  /**
   * The lookup uses the exact runtime class, so subclasses of NavigationMenuFragment are not
   * covered.
   */
  @Binds
  @IntoMap
  @ClassKey(NavigationMenuFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NavigationMenuFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface NavigationMenuFragmentSubcomponent extends AndroidInjector<NavigationMenuFragment> {
    /**
     * create() binds the menu fragment instance for injection within its own graph.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NavigationMenuFragment> {}
  }
}
