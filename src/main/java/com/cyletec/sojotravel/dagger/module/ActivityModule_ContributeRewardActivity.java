/*
 * Wires injection for RewardActivity through a nested RewardActivitySubcomponent and its Factory.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.reward.RewardActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeRewardActivity {
  private ActivityModule_ContributeRewardActivity() {}

  /**
   * Takes the typed Factory and returns it widened to AndroidInjector.Factory<?>; being abstract,
   * it only states the binding.
   */
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RewardActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface RewardActivitySubcomponent extends AndroidInjector<RewardActivity> {
    interface Factory extends AndroidInjector.Factory<RewardActivity> {}
  }
}
