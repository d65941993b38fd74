/*
 * Shows the SmartWay account screen with two navigation entries, one opening the privacy terms and
 * one opening the user dashboard. onCreate sets the layout, records the screen view and attaches a
 * click listener to each entry. The dashboard navigator is created lazily on the first dashboard
 * click, and each listener forwards the Animatoo it receives.
 */
package com.cyletec.sojotravel.feature.account.smartway;

import android.os.Bundle;

import com.cyletec.analytics.Analytics;
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity;
import com.cyletec.core.achitecture.navigator.Animatoo;
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState;
import com.cyletec.onboarding.PrivacyPolicyActivity;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.feature.widget.compound.NavigationEntryView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public final class SmartWayActivity extends AuthenticatedDaggerActivity implements
        SupportSnackBarNetworkState {

    /**
     * The navigator is built on first use, so it is only constructed once the activity is handling
     * a click.
     */
    private final Lazy<SmartWayDashboardNavigator> smartWayNavigatorDelegate = LazyKt
            .lazy(() -> new SmartWayDashboardNavigator(SmartWayActivity.this));

    private SmartWayDashboardNavigator getSmartWayNavigator() {
        return smartWayNavigatorDelegate.getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below; otherwise they return null
        // and the casts fail.
        setContentView(R.layout.activity_smart_way);

        Analytics.INSTANCE.withTracker(Analytics.ETracker.AT).trackScreen(
                "smartway_data");

        ((NavigationEntryView) findViewById(R.id.nav_item_privacy_concept)).setOnNavigationItemClickListener((Animatoo animatoo) -> {
            // Opens the privacy policy in TERM mode and passes along the Animatoo supplied by the
            // click.
            PrivacyPolicyActivity.Companion.openActivity(SmartWayActivity.this,
                    PrivacyPolicyActivity.Mode.TERM, animatoo);
            // The listener is a Kotlin function type, so the Java lambda must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });

        ((NavigationEntryView) findViewById(R.id.nav_item_smartway_dashboard))
                .setOnNavigationItemClickListener((Animatoo animatoo) -> {
                    getSmartWayNavigator().navigateToUserDashBoard(1);
                    // This call goes through Analytics.INSTANCE directly, without the AT tracker
                    // selection used for the screen view above.
                    Analytics.INSTANCE.trackScreen(
                            "dashboard_scanner");
                    return Unit.INSTANCE;
                });
    }
}
