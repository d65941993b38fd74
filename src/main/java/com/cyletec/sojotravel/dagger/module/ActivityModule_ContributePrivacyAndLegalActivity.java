/*
 * Wires injection for PrivacyAndLegalActivity through PrivacyAndLegalActivitySubcomponent, which
 * its nested Factory creates from the activity instance.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.privacy.PrivacyAndLegalActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributePrivacyAndLegalActivity {
  private ActivityModule_ContributePrivacyAndLegalActivity() {}

  /**
   * Abstract binding: it declares the typed Factory as a wildcard AndroidInjector.Factory and has
   * no code to run.
   */
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PrivacyAndLegalActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface PrivacyAndLegalActivitySubcomponent extends AndroidInjector<PrivacyAndLegalActivity> {
    interface Factory extends AndroidInjector.Factory<PrivacyAndLegalActivity> {}
  }
}
