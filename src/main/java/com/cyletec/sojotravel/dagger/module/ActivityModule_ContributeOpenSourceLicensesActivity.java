/*
 * Wires injection for OpenSourceLicenseActivity. The plural Licenses in the class name follows the
 * ActivityModule method, while the activity and subcomponent names are singular.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.license.OpenSourceLicenseActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeOpenSourceLicensesActivity {
  private ActivityModule_ContributeOpenSourceLicensesActivity() {}

  /**
   * Exposes OpenSourceLicenseActivitySubcomponent.Factory under the wildcard
   * AndroidInjector.Factory type.
   */
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(OpenSourceLicenseActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface OpenSourceLicenseActivitySubcomponent extends AndroidInjector<OpenSourceLicenseActivity> {
    interface Factory extends AndroidInjector.Factory<OpenSourceLicenseActivity> {}
  }
}
