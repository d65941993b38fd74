/*
 * One-method callback for navigating to onboarding in smart mode.
 */
package com.cyletec.affiliate.callback;

public interface AffiliateCallback {
	void navigateToOnBoardingSmartMode();
}
