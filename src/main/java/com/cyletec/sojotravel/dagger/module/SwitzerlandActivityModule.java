/*
 * Lists the twelve activities that get Dagger-Android member injection in this flavor, drawn from
 * both the sojotravel feature packages and the onboarding packages. Each abstract method has no
 * body, and only its return type and annotations matter. From them Dagger produces a separate
 * subcomponent and injector-map entry for that activity, as seen in the matching
 * SwitzerlandActivityModule_Contribute classes. The ActivityScope on each method scopes the
 * subcomponent created for that activity, so scoped bindings are shared within one activity
 * instance only.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.onboarding.onboarding.login.LoginSwissPassActivity;
import com.cyletec.onboarding.onboarding.permission.RequiredPermissionActivity;
import com.cyletec.onboarding.onboarding.privacy.PrivacyReviewActivity;
import com.cyletec.sojotravel.feature.account.mobilitypartners.MobilityPartnerWebViewActivity;
import com.cyletec.sojotravel.feature.account.mobilitypartners.MobilityPartnersActivity;
import com.cyletec.sojotravel.feature.account.mobilitypartners.detail.ProviderActivity;
import com.cyletec.sojotravel.feature.account.reservations.ReservationsActivity;
import com.cyletec.sojotravel.feature.account.smartway.SmartWayActivity;
import com.cyletec.sojotravel.feature.account.ticketntrips.TicketAndTripsActivity;
import com.cyletec.sojotravel.feature.liveticker.LivetickerActivity;
import com.cyletec.sojotravel.feature.now.FAQActivity;
import com.cyletec.sojotravel.feature.support.SupportMenuActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class SwitzerlandActivityModule {
    @ActivityScope
    @ContributesAndroidInjector
    public abstract SmartWayActivity contributeSmartWayActivity();

    /**
     * The map entry is keyed by the return type, ProviderActivity, so the Tier part of the method
     * name has no effect on which activity is served.
     */
    @ActivityScope
    @ContributesAndroidInjector
    public abstract ProviderActivity contributeTierProviderActivity();

    /**
     * This method is named for third parties but registers MobilityPartnersActivity, because the
     * return type alone decides the activity.
     */
    @ActivityScope
    @ContributesAndroidInjector
    public abstract MobilityPartnersActivity contributeThirdPartiesActivity();

    @ActivityScope
    @ContributesAndroidInjector
    public abstract FAQActivity contributeFAQActivity();

    @ActivityScope
    @ContributesAndroidInjector
    public abstract MobilityPartnerWebViewActivity contributeMobilityPartnerWebView();

    @ActivityScope
    @ContributesAndroidInjector
    public abstract TicketAndTripsActivity contributeTicketAndTripsActivity();

    @ActivityScope
    @ContributesAndroidInjector
    public abstract ReservationsActivity contributeReservationsActivity();

    @ActivityScope
    @ContributesAndroidInjector
    public abstract SupportMenuActivity contributeSupportMenuActivity();

    @ActivityScope
    @ContributesAndroidInjector
    public abstract LivetickerActivity contributeLivetickerActivity();

    /**
     * Activities from the onboarding packages are registered here in the same way as the flavor's
     * own feature activities.
     */
    @ActivityScope
    @ContributesAndroidInjector
    public abstract RequiredPermissionActivity contributeRequiredPermissionActivity();

    @ActivityScope
    @ContributesAndroidInjector
    public abstract LoginSwissPassActivity contributeLoginSwissPassActivity();

    @ActivityScope
    @ContributesAndroidInjector
    public abstract PrivacyReviewActivity contributePrivacyReviewActivity();
}
