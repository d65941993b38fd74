/*
 * Declares how PrivacyReviewActivity, an onboarding screen class, receives injection: through its
 * own subcomponent plus a factory entry in the injector map keyed by its class.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.onboarding.onboarding.privacy.PrivacyReviewActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = SwitzerlandActivityModule_ContributePrivacyReviewActivity.PrivacyReviewActivitySubcomponent.class)
public abstract class SwitzerlandActivityModule_ContributePrivacyReviewActivity {
  private SwitzerlandActivityModule_ContributePrivacyReviewActivity() {}

  @Binds
  @IntoMap
  @ClassKey(PrivacyReviewActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PrivacyReviewActivitySubcomponent.Factory builder);

  /**
   * ActivityScope on the subcomponent lets bindings with that scope be created once per injected
   * PrivacyReviewActivity and reused inside it.
   */
  @Subcomponent
  @ActivityScope
  public interface PrivacyReviewActivitySubcomponent extends AndroidInjector<PrivacyReviewActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PrivacyReviewActivity> {
    }
  }
}
