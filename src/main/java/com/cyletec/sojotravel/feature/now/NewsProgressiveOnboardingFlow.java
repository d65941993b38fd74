package com.cyletec.sojotravel.feature.now;

/**
 * Opens the news progressive onboarding flow from the {@link NowFragment}.
 */
public interface NewsProgressiveOnboardingFlow {

    /**
     * Called when the news onboarding intro should appear over NowFragment.
     */
    void onShowNewsProgressiveOnboardingDialog();
}
