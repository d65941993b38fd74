/*
 * Declares four inject entry points, one per onboarding activity type. DaggerOnBoardingComponent
 * has public methods with exactly these signatures that fill each activity's base members.
 */
package com.cyletec.onboarding.dagger;

import com.cyletec.onboarding.onboarding.login.LoginSwissPassActivity;
import com.cyletec.onboarding.onboarding.permission.RequiredPermissionActivity;
import com.cyletec.onboarding.onboarding.privacy.PrivacyReviewActivity;
import com.cyletec.onboarding.progressive.privacyreview.ProgressivePrivacyReviewActivity;

public interface FlavourComponent {
    void inject(LoginSwissPassActivity swissPassActivity);
    void inject(RequiredPermissionActivity requiredPermissionActivity);
    void inject(PrivacyReviewActivity privacyReviewActivity);
    void inject(ProgressivePrivacyReviewActivity progressivePrivacyReviewActivity);
}
