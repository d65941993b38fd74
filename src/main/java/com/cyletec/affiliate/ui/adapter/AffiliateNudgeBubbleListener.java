package com.cyletec.affiliate.ui.adapter;

/**
 * Has a single method, so a lambda can implement it.
 */
public interface AffiliateNudgeBubbleListener {

  /**
   * Is called when the nudge bubble animation ends.
   */
  void onAnimationEnd();
}
