/*
 * Binds five concrete view models under the ViewModel type. Each method is tagged with
 * ViewModelKey naming its own parameter's class, so each view model can be looked up by its class.
 * Adding a screen's view model means adding one method whose key and parameter name the same
 * class.
 */
package com.cyletec.affiliate.dagger;

import androidx.lifecycle.ViewModel;

import com.cyletec.affiliate.ui.affiliatedetail.AffiliateDetailViewModel;
import com.cyletec.affiliate.ui.branddetail.BrandDetailViewModel;
import com.cyletec.affiliate.ui.brandsmain.BrandsMainViewModel;
import com.cyletec.affiliate.ui.nudge.AffiliateNudgeViewModel;
import com.cyletec.affiliate.ui.rewards.RewardViewModel;
import com.cyletec.core.dagger.ViewModelKey;

public abstract class ViewModelModule {
  /**
   * Key and parameter type must name the same class; otherwise a lookup by that class returns a
   * different view model.
   */
  @ViewModelKey(BrandsMainViewModel.class)
  public abstract ViewModel bindBrandsMainViewModel(BrandsMainViewModel brandsMainViewModel);

  @ViewModelKey(AffiliateDetailViewModel.class)
  public abstract ViewModel bindAffiliateDetailViewModel(
      AffiliateDetailViewModel affiliateDetailViewModel);

  @ViewModelKey(BrandDetailViewModel.class)
  public abstract ViewModel bindBrandDetailViewModel(BrandDetailViewModel brandDetailViewModel);

  @ViewModelKey(AffiliateNudgeViewModel.class)
  public abstract ViewModel bindAffiliateNudgeViewModel(
      AffiliateNudgeViewModel affiliateNudgeViewModel);

  @ViewModelKey(RewardViewModel.class)
  public abstract ViewModel bindRewardViewModel(RewardViewModel rewardViewModel);
}
