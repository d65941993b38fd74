/*
 * Adds NavigationHeaderFragment to the parent component's map of injector factories. Injecting the
 * fragment looks up the factory by class, creates a subcomponent that holds the fragment, and
 * injects its fields.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.navigator.NavigationHeaderFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Pairs NavigationHeaderFragment with its own subcomponent, matching FragmentModule.contributeNavigationHeaderFragment.
 */
@Module(subcomponents = FragmentModule_ContributeNavigationHeaderFragment.NavigationHeaderFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeNavigationHeaderFragment {
  /**
   * Holding only abstract bindings, the module needs no instance.
   */
  private FragmentModule_ContributeNavigationHeaderFragment() {}

  @Binds
  @IntoMap
  @ClassKey(NavigationHeaderFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NavigationHeaderFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface NavigationHeaderFragmentSubcomponent extends AndroidInjector<NavigationHeaderFragment> {
    /**
     * Calling create() returns an injector whose graph includes this fragment.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NavigationHeaderFragment> {}
  }
}
