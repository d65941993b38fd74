/*
 * Shows the help screen and reports screen views to analytics. Its FAQ entry opens the FAQ page
 * through a navigator that is built lazily.
 */
package com.cyletec.sojotravel.feature.help;

import android.os.Bundle;

import com.cyletec.analytics.Analytics;
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity;
import com.cyletec.core.achitecture.navigator.Animatoo;
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.feature.widget.compound.NavigationEntryView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public final class HelpActivity extends AuthenticatedDaggerActivity implements SupportSnackBarNetworkState {
    /**
     * Built on the first FAQ click rather than at construction, so getNavigator() is first called
     * after onCreate has run.
     */
    private final Lazy helpNavigator$delegate = LazyKt.lazy(() -> new HelpNavigatorImpl(getNavigator()));

    private final HelpNavigator getHelpNavigator() {
        return (HelpNavigator) this.helpNavigator$delegate.getValue();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_help);
        ((NavigationEntryView) findViewById(R.id.nav_item_faq)).setOnNavigationItemClickListener((Animatoo it) -> {
            getHelpNavigator().onFAQClicked(it);
            Analytics.INSTANCE.trackScreen("faq");
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the FAQ tab logs "help" again.
        Analytics.INSTANCE.trackScreen("help");
    }
}
