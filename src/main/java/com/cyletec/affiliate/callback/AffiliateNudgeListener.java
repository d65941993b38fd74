/*
 * Callback set for affiliate nudge interactions: settings (with a stay-away flag), loading with a
 * dialog theme, subscribe, unsubscribe, cancel and terms clicks.
 */
package com.cyletec.affiliate.callback;

public interface AffiliateNudgeListener {
  void onAffiliateSettingClicked(boolean isStayAway);

  void onAffiliateLoading(int dialogTheme);

  void onAffiliateSubscribeClicked();

  void onAffiliateUnsubscribeClicked();

  void onAffiliateCancelClicked();

  void onAffiliateTermClicked();
}
