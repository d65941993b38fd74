/*
 * Connects DepartureInterModalFragment to dagger-android. The factory of the nested subcomponent
 * is bound into the class-keyed injector map, so the library can find it from the fragment's
 * class, create a subcomponent around the fragment and inject it.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.departures.DepartureInterModalFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_ContributeDepartureInterModalFragment.DepartureInterModalFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeDepartureInterModalFragment {
  /**
   * Private constructor, since the class only holds an abstract binding declaration and is never
   * instantiated.
   */
  private FragmentModule_ContributeDepartureInterModalFragment() {}

  @Binds
  @IntoMap
  @ClassKey(DepartureInterModalFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DepartureInterModalFragmentSubcomponent.Factory builder);

  /**
   * The scope annotation ties scoped bindings to one subcomponent instance, and so to one
   * fragment.
   */
  @FragmentScope
  @Subcomponent
  public interface DepartureInterModalFragmentSubcomponent extends AndroidInjector<DepartureInterModalFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DepartureInterModalFragment> {}
  }
}
