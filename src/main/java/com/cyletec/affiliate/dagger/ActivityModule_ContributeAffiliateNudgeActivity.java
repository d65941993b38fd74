/*
 * Declares an activity-scoped AndroidInjector subcomponent for AffiliateDetailActivity. An
 * abstract method binds its Factory as a generic AndroidInjector.Factory, so an injector for that
 * activity can be found by its type. The private constructor blocks instantiation.
 */
package com.cyletec.affiliate.dagger;

import com.cyletec.affiliate.ui.affiliatedetail.AffiliateDetailActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeAffiliateNudgeActivity {
  private ActivityModule_ContributeAffiliateNudgeActivity() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AffiliateDetailActivitySubcomponent.Factory factory);

  @ActivityScope
  public interface AffiliateDetailActivitySubcomponent
      extends AndroidInjector<AffiliateDetailActivity> {
    interface Factory extends AndroidInjector.Factory<AffiliateDetailActivity> {}
  }
}
