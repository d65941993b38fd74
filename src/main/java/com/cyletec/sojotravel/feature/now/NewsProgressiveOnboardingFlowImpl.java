/*
 * Runs the news onboarding flow by showing ProgressiveOnboardingDialogFragment in the
 * NowFragment's child fragment manager and recording an onboarding screen view in analytics. The
 * dialog's close callback leads back to NowFragment.onCloseProgressiveOnboardingIntro, so the
 * fragment can react when the dialog is dismissed.
 */
package com.cyletec.sojotravel.feature.now;

import androidx.annotation.NonNull;

import com.cyletec.analytics.Analytics;
import com.cyletec.sojotravel.feature.now.dialog.onboarding.ProgressiveOnboardingDialogFragment;
import com.cyletec.utils.annotations.GeneratedJacocoIgnore;

@GeneratedJacocoIgnore
public final class NewsProgressiveOnboardingFlowImpl implements NewsProgressiveOnboardingFlow {

    @NonNull private final NowFragment nowFragment;

    public NewsProgressiveOnboardingFlowImpl(@NonNull final NowFragment nowFragment) {
        this.nowFragment = nowFragment;
    }

    @Override
    public void onShowNewsProgressiveOnboardingDialog() {
        ProgressiveOnboardingDialogFragment.Companion.show(
            nowFragment.getChildFragmentManager(),
            new ProgressiveOnboardingDialogFragment.ModalDialogResultCallback() {
                @Override
                public void onCloseDialog() {
                    nowFragment.onCloseProgressiveOnboardingIntro();
                }
            });
        // The screen view is recorded as soon as the dialog is requested, not when it closes.
        Analytics.INSTANCE.trackScreen("onboarding_basic_intro");
    }
}
