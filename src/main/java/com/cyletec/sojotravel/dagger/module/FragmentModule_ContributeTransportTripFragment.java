/*
 * Lets dagger-android inject TransportTripFragment: the module declares a child graph for that
 * fragment and enters the graph's factory in the class-keyed map of injector factories, from which
 * the fragment's injector is found by its class at injection time.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.bottom.transporttrip.TransportTripFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_ContributeTransportTripFragment.TransportTripFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeTransportTripFragment {
  private FragmentModule_ContributeTransportTripFragment() {}

  /**
   * Duplicate TransportTripFragment keys in the same map fail the build, so register the class
   * only once.
   */
  @Binds
  @IntoMap
  @ClassKey(TransportTripFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TransportTripFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface TransportTripFragmentSubcomponent extends AndroidInjector<TransportTripFragment> {
    /**
     * Takes the TransportTripFragment instance and builds the subcomponent that injects it; the
     * map binding above offers it under the general AndroidInjector.Factory type.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TransportTripFragment> {}
  }
}
