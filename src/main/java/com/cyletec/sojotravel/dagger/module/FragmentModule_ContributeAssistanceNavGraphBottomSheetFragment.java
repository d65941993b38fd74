/*
 * Provides the injector for AssistanceNavGraphBottomSheetFragment. The nested subcomponent is
 * declared as a child through the module's subcomponents attribute, and its factory is bound into
 * the class-keyed map that dagger-android consults when the fragment injects itself.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.assistance.card.AssistanceNavGraphBottomSheetFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_ContributeAssistanceNavGraphBottomSheetFragment.AssistanceNavGraphBottomSheetFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeAssistanceNavGraphBottomSheetFragment {
  private FragmentModule_ContributeAssistanceNavGraphBottomSheetFragment() {}

  /**
   * Lookup uses the fragment's runtime class. If this entry is absent, injecting that fragment
   * throws an IllegalArgumentException.
   */
  @Binds
  @IntoMap
  @ClassKey(AssistanceNavGraphBottomSheetFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AssistanceNavGraphBottomSheetFragmentSubcomponent.Factory builder);

  /**
   * No modules are listed, so injections come only from the parent component and the fragment
   * instance.
   */
  @FragmentScope
  @Subcomponent
  public interface AssistanceNavGraphBottomSheetFragmentSubcomponent extends AndroidInjector<AssistanceNavGraphBottomSheetFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AssistanceNavGraphBottomSheetFragment> {}
  }
}
