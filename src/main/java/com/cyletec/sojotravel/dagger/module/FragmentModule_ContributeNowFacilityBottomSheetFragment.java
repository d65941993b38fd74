/*
 * Lets dagger-android inject NowNavGraphBottomSheetFragment: the module declares a child graph for
 * that bottom sheet and files the graph's factory in the class-keyed map of injector factories,
 * which is searched by the fragment's class when it asks to be injected.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.bottom.NowNavGraphBottomSheetFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_ContributeNowFacilityBottomSheetFragment.NowNavGraphBottomSheetFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeNowFacilityBottomSheetFragment {
  private FragmentModule_ContributeNowFacilityBottomSheetFragment() {}

  /**
   * Duplicate NowNavGraphBottomSheetFragment keys in the same map fail the build, so register the class
   * only once.
   */
  @Binds
  @IntoMap
  @ClassKey(NowNavGraphBottomSheetFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NowNavGraphBottomSheetFragmentSubcomponent.Factory builder);

  /**
   * Bindings marked FragmentScope are made once per subcomponent, and a new subcomponent is built
   * for each injection, so every bottom sheet instance gets its own scoped objects.
   */
  @FragmentScope
  @Subcomponent
  public interface NowNavGraphBottomSheetFragmentSubcomponent extends AndroidInjector<NowNavGraphBottomSheetFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NowNavGraphBottomSheetFragment> {}
  }
}
