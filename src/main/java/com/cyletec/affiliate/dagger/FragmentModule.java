/*
 * Names RewardFragment as the one fragment given a fragment-scoped injector, declared in
 * FragmentModule_ContributeRewardFragment.
 */
package com.cyletec.affiliate.dagger;

import com.cyletec.affiliate.ui.rewards.RewardFragment;
import com.cyletec.utils.scope.FragmentScope;

public abstract class FragmentModule {
  @FragmentScope
  @SuppressWarnings("unused")
  public abstract RewardFragment contributeRewardFragment();
}
