/*
 * Wires injection for OnBoardingSmartModeActivity, pairing a nested subcomponent and its Factory
 * with an abstract binding method.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeOnBoardingSmartModeActivity {
  /**
   * The private constructor blocks instantiation from outside; the class holds declarations only.
   */
  private ActivityModule_ContributeOnBoardingSmartModeActivity() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(OnBoardingSmartModeActivitySubcomponent.Factory builder);

  /**
   * ActivityScope limits scoped bindings to one subcomponent, created by Factory.create for a
   * given OnBoardingSmartModeActivity.
   */
  @ActivityScope
  public interface OnBoardingSmartModeActivitySubcomponent extends AndroidInjector<OnBoardingSmartModeActivity> {
    interface Factory extends AndroidInjector.Factory<OnBoardingSmartModeActivity> {}
  }
}
