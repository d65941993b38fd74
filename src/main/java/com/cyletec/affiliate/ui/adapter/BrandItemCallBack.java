/*
 * Reports a tapped brand, passing its AffiliateNudgeCommunity item to the implementer.
 */
package com.cyletec.affiliate.ui.adapter;

import com.cyletec.core.vibeclient.agent.model.AffiliateNudgeCommunity;

public interface BrandItemCallBack {
  /**
   * on brand clicked
   */
  void onBrandClicked(AffiliateNudgeCommunity item);
}
