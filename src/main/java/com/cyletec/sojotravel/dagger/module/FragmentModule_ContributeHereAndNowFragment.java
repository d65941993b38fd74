/*
 * Gives HereAndNowFragment an injector. The module attaches a fragment-scoped child subcomponent
 * and binds its factory under the fragment's class key for dagger-android to look up.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.bottom.hereandnow.HereAndNowFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_ContributeHereAndNowFragment.HereAndNowFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeHereAndNowFragment {
  private FragmentModule_ContributeHereAndNowFragment() {}

  /**
   * If this binding is missing, injecting HereAndNowFragment fails at runtime with an
   * IllegalArgumentException.
   */
  @Binds
  @IntoMap
  @ClassKey(HereAndNowFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HereAndNowFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface HereAndNowFragmentSubcomponent extends AndroidInjector<HereAndNowFragment> {
    /**
     * create binds the fragment instance into the new subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<HereAndNowFragment> {}
  }
}
