/*
 * Registers NowFragment for injection through the parent's class-keyed factory map. Each injection
 * builds a subcomponent bound to the fragment and fills its @Inject fields.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.NowFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Pairs NowFragment with its own subcomponent, matching FragmentModule.contributeNowFragment.
 */
@Module(subcomponents = FragmentModule_ContributeNowFragment.NowFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeNowFragment {
  /**
   * The module is never instantiated, since it declares only abstract bindings.
   */
  private FragmentModule_ContributeNowFragment() {}

  /**
   * A second NowFragment key in the same map fails the build.
   */
  @Binds
  @IntoMap
  @ClassKey(NowFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NowFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface NowFragmentSubcomponent extends AndroidInjector<NowFragment> {
    /**
     * The fragment given to create() becomes a binding in its subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NowFragment> {}
  }
}
