/*
 * Wires injection for SettingActivity through the nested SettingActivitySubcomponent and its
 * Factory.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.setting.SettingActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeSettingActivity {
  /**
   * The private constructor blocks instantiation from outside; only the abstract binding and
   * nested types matter.
   */
  private ActivityModule_ContributeSettingActivity() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SettingActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface SettingActivitySubcomponent extends AndroidInjector<SettingActivity> {
    interface Factory extends AndroidInjector.Factory<SettingActivity> {}
  }
}
