/*
 * Lists the activities that receive injection. Each abstract method returns one activity type and
 * carries ActivityScope, and a matching ActivityModule_Contribute class declares the subcomponent
 * and factory for that type. The methods have no bodies and nothing in these files calls them, so
 * only their return types and scope say which activities are covered. Twenty activity types are
 * listed, each once. They cover the main screen, the account and login screens, settings, privacy,
 * help, reward, journey detail, bookmark and several debug tools.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.assistance.debug.DebugAssistanceActivity;
import com.cyletec.onboarding.PrivacyPolicyActivity;
import com.cyletec.sojotravel.feature.MainActivity;
import com.cyletec.sojotravel.feature.account.AccountActivity;
import com.cyletec.sojotravel.feature.account.authentication.RequiredLoginActivity;
import com.cyletec.sojotravel.feature.account.manage.ManageAccountActivity;
import com.cyletec.sojotravel.feature.authenticated.AuthenticatedRequiredActivity;
import com.cyletec.sojotravel.feature.bookmark.BookmarkActivity;
import com.cyletec.sojotravel.feature.debug.DebugActivity;
import com.cyletec.sojotravel.feature.debug.booking.BookingDebugActivity;
import com.cyletec.sojotravel.feature.debug.firebaselog.FirebaseLogActivity;
import com.cyletec.sojotravel.feature.debug.sensing.SensingTestLocationActivity;
import com.cyletec.sojotravel.feature.debug.sensing.SensingTestMenuActivity;
import com.cyletec.sojotravel.feature.help.HelpActivity;
import com.cyletec.sojotravel.feature.journey.JourneyDetailActivity;
import com.cyletec.sojotravel.feature.license.OpenSourceLicenseActivity;
import com.cyletec.sojotravel.feature.privacy.PrivacyAndLegalActivity;
import com.cyletec.sojotravel.feature.reward.RewardActivity;
import com.cyletec.sojotravel.feature.setting.SettingActivity;
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity;
import com.cyletec.utils.scope.ActivityScope;

/**
 * The class is abstract and holds declarations only, so it is never instantiated directly.
 */
public abstract class ActivityModule {

    /**
     * Adding an activity takes a method here plus a paired ActivityModule_Contribute class holding
     * its subcomponent and Factory. That class's name joins the module name with the method name.
     */
    @ActivityScope
    public abstract MainActivity contributeMainActivity();

    /**
     * PrivacyPolicyActivity comes from the onboarding package and DebugAssistanceActivity from the
     * assistance debug package; every other activity here comes from the app's feature packages.
     */
    @ActivityScope
    public abstract PrivacyPolicyActivity contributePrivacyPolicyActivity();

    @ActivityScope
    public abstract RequiredLoginActivity contributeRequiredLoginActivity();

    @ActivityScope
    public abstract ManageAccountActivity contributeManageAccountActivity();

    @ActivityScope
    public abstract AccountActivity contributeAccountActivity();

    @ActivityScope
    public abstract AuthenticatedRequiredActivity contributeAuthenticatedRequiredActivity();

    @ActivityScope
    public abstract RewardActivity contributeRewardActivity();

    /**
     * The method says Licenses while the activity is OpenSourceLicenseActivity; the paired class
     * follows the method name.
     */
    @ActivityScope
    public abstract OpenSourceLicenseActivity contributeOpenSourceLicensesActivity();

    @ActivityScope
    public abstract DebugActivity contributeDebugActivity();

    @ActivityScope
    public abstract SettingActivity contributeSettingActivity();

    @ActivityScope
    public abstract OnBoardingSmartModeActivity contributeOnBoardingSmartModeActivity();

    @ActivityScope
    public abstract PrivacyAndLegalActivity contributePrivacyAndLegalActivity();

    /**
     * The method says Details while the activity is JourneyDetailActivity; the paired class takes
     * the method's spelling.
     */
    @ActivityScope
    public abstract JourneyDetailActivity contributeJourneyDetailsActivity();

    @ActivityScope
    public abstract BookingDebugActivity contributeBookingDebugActivity();

    @ActivityScope
    public abstract SensingTestMenuActivity contributeSensingTestMenuActivity();

    @ActivityScope
    public abstract SensingTestLocationActivity contributeSensingTestLocationActivity();

    @ActivityScope
    public abstract BookmarkActivity contributeBookmarkActivity();

    /**
     * The method says NotificationLog but returns FirebaseLogActivity, so the paired class is
     * ActivityModule_ContributeNotificationLogActivity.
     */
    @ActivityScope
    public abstract FirebaseLogActivity contributeNotificationLogActivity();

    @ActivityScope
    public abstract DebugAssistanceActivity contributeDebugAssistanceActivity();

    @ActivityScope
    public abstract HelpActivity contributeHelpActivity();

}
