/*
 * Supplies the AffiliateDetailActivity view model: invoke asks ViewModelProviders for the owner's
 * AffiliateDetailViewModel through the activity's feature-module factory, so later requests for
 * the same owner get the instance already held in its store.
 */
package com.cyletec.affiliate.ui.affiliatedetail;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AffiliateDetailViewModelInitializer extends Lambda implements Function0 {
  final FragmentActivity owner;

  AffiliateDetailViewModelInitializer(FragmentActivity owner, AffiliateDetailActivity activity) {
    super(0);
    this.owner = owner;
    this.activity = activity;
  }

  public final ViewModel invoke() {
    return (ViewModel)ViewModelProviders.of(owner, AffiliateDetailActivity.access$getFactory$p(activity)).get(AffiliateDetailViewModel.class);
  }

  final AffiliateDetailActivity activity;
}
