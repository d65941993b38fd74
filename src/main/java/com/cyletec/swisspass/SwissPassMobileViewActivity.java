/*
 * Hosts the SwissPass mobile screen for signed-in users; on each creation it inflates its layout
 * and records a "swisspass_mobile" screen view with analytics.
 */
package com.cyletec.swisspass;

import android.os.Bundle;

import com.cyletec.analytics.Analytics;
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity;
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState;

public final class SwissPassMobileViewActivity extends AuthenticatedDaggerActivity implements SupportSnackBarNetworkState {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Base activity setup runs before the layout is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swiss_pass_mobile_view);
        Analytics.INSTANCE.trackScreen("swisspass_mobile");
    }
}
