/*
 * Makes AssistanceDetailFragment injectable. The fragment's class is mapped to the factory of a
 * child subcomponent, and dagger-android calls that factory with the fragment before injecting it.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.assistance.card.details.AssistanceDetailFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_ContributeAssistanceDetailFragment.AssistanceDetailFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeAssistanceDetailFragment {
  private FragmentModule_ContributeAssistanceDetailFragment() {}

  @Binds
  @IntoMap
  @ClassKey(AssistanceDetailFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AssistanceDetailFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface AssistanceDetailFragmentSubcomponent extends AndroidInjector<AssistanceDetailFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AssistanceDetailFragment> {}
  }
}
