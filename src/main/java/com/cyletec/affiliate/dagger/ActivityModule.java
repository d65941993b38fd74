/*
 * Names the three activities that each get an activity-scoped injector. The matching
 * ActivityModule_Contribute classes declare the subcomponent and factory binding for each one.
 */
package com.cyletec.affiliate.dagger;

import com.cyletec.affiliate.ui.affiliatedetail.AffiliateDetailActivity;
import com.cyletec.affiliate.ui.branddetail.BrandDetailActivity;
import com.cyletec.affiliate.ui.brandsmain.BrandsMainActivity;
import com.cyletec.utils.scope.ActivityScope;

public abstract class ActivityModule {
  @ActivityScope
  @SuppressWarnings("unused")
  public abstract BrandsMainActivity contributeBrandsMainActivity();

  @ActivityScope
  @SuppressWarnings("unused")
  public abstract BrandDetailActivity contributeBrandDetailActivity();

  /**
   * The name says nudge but the return type is AffiliateDetailActivity, and
   * ActivityModule_ContributeAffiliateNudgeActivity uses the same name.
   */
  @ActivityScope
  @SuppressWarnings("unused")
  public abstract AffiliateDetailActivity contributeAffiliateNudgeActivity();
}
