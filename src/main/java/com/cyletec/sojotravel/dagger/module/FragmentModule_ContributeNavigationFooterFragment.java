/*
 * Makes NavigationFooterFragment injectable through the parent's class-keyed factory map. Each
 * injection builds a new subcomponent from the factory below, holding the fragment, and then fills
 * the fragment's fields.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.navigator.NavigationFooterFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Pairs NavigationFooterFragment with its own subcomponent, matching FragmentModule.contributeNavigationFooterFragment.
 */
@Module(subcomponents = FragmentModule_ContributeNavigationFooterFragment.NavigationFooterFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeNavigationFooterFragment {
  private FragmentModule_ContributeNavigationFooterFragment() {}

  /**
   * The wildcard return type is what lets this factory sit in the shared map next to those for
   * other fragments.
   */
  @Binds
  @IntoMap
  @ClassKey(NavigationFooterFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NavigationFooterFragmentSubcomponent.Factory builder);

  /**
   * This subcomponent has no modules of its own, so every dependency of the fragment must come
   * from the parent.
   */
  @FragmentScope
  @Subcomponent
  public interface NavigationFooterFragmentSubcomponent extends AndroidInjector<NavigationFooterFragment> {
    /**
     * The fragment handed to create() is available as a binding inside the subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NavigationFooterFragment> {}
  }
}
