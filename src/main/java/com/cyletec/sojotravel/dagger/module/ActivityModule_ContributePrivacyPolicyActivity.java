/*
 * Wires injection for PrivacyPolicyActivity, which comes from the onboarding package, through a
 * nested subcomponent and Factory.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.onboarding.PrivacyPolicyActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributePrivacyPolicyActivity {
  private ActivityModule_ContributePrivacyPolicyActivity() {}

  /**
   * Binds that Factory as AndroidInjector.Factory<?>, so it shares a type with the factories of
   * the app's own feature activities.
   */
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PrivacyPolicyActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface PrivacyPolicyActivitySubcomponent extends AndroidInjector<PrivacyPolicyActivity> {
    interface Factory extends AndroidInjector.Factory<PrivacyPolicyActivity> {}
  }
}
