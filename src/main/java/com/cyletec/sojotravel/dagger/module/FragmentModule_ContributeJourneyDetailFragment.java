/*
 * Lets dagger-android inject JourneyDetailFragment: the module declares a child graph for that
 * fragment and puts the graph's factory into the class-keyed map of injector factories, where the
 * fragment's injector is looked up by its class when it asks to be injected.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.bottom.journey.JourneyDetailFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_ContributeJourneyDetailFragment.JourneyDetailFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeJourneyDetailFragment {
  /**
   * Holds only abstract bindings, so Dagger never needs an instance of the module.
   */
  private FragmentModule_ContributeJourneyDetailFragment() {}

  /**
   * Duplicate JourneyDetailFragment keys in the same map fail the build, so register the class
   * only once.
   */
  @Binds
  @IntoMap
  @ClassKey(JourneyDetailFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(JourneyDetailFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface JourneyDetailFragmentSubcomponent extends AndroidInjector<JourneyDetailFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<JourneyDetailFragment> {}
  }
}
