/*
 * Declares a fragment-scoped AndroidInjector subcomponent for RewardFragment. An abstract method
 * binds its Factory as a generic AndroidInjector.Factory, so the fragment's injector can be found
 * by its type. The private constructor blocks instantiation.
 */
package com.cyletec.affiliate.dagger;

import com.cyletec.affiliate.ui.rewards.RewardFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.android.AndroidInjector;

public abstract class FragmentModule_ContributeRewardFragment {
  private FragmentModule_ContributeRewardFragment() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      RewardFragmentSubcomponent.Factory factory);

  @FragmentScope
  public interface RewardFragmentSubcomponent extends AndroidInjector<RewardFragment> {
    interface Factory extends AndroidInjector.Factory<RewardFragment> {}
  }
}
