/*
 * Registers RHBookingPreviewFragment for map-based injection. The parent finds the factory below
 * by class, builds a subcomponent that holds the fragment, and injects the fragment's fields
 * through it.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.bottom.rhbooking.RHBookingPreviewFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Pairs RHBookingPreviewFragment with its own subcomponent, matching FragmentModule.contributeRHBookingPreviewFragment.
 */
@Module(subcomponents = FragmentModule_ContributeRHBookingPreviewFragment.RHBookingPreviewFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeRHBookingPreviewFragment {
  /**
   * Dagger uses the abstract bindings only and never instantiates the module.
   */
  private FragmentModule_ContributeRHBookingPreviewFragment() {}

  /**
   * A second RHBookingPreviewFragment key in one component's map would fail the build.
   */
  @Binds
  @IntoMap
  @ClassKey(RHBookingPreviewFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RHBookingPreviewFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface RHBookingPreviewFragmentSubcomponent extends AndroidInjector<RHBookingPreviewFragment> {
    /**
     * The fragment passed to create() becomes a binding in the new subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RHBookingPreviewFragment> {}
  }
}
