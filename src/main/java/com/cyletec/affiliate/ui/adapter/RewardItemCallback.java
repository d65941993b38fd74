/*
 * Reports a tapped reward, passing its RewardItem to the implementer.
 */
package com.cyletec.affiliate.ui.adapter;

import com.cyletec.core.vibeclient.agent.model.RewardItem;

public interface RewardItemCallback {
  void onRewardClicked(RewardItem item);
}
