/*
 * Puts the smart mode advertising nudge fragment into a bare activity and checks that a tap on its
 * gradient view reaches the callback as a single onNudgeClick, with no onCloseClick.
 */
package com.cyletec.sojotravel.feature.nudge;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.cyletec.sojotravel.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The smart mode advertising drawer: a tap on it is passed on as a nudge click. */
@RunWith(RobolectricTestRunner.class)
public class SmartModeAdvertisingNudgeFragmentTest {

    @Test
    public void aTapOnTheDrawerOpensTheSmartModeOffer() {
        // Each callback call is recorded by name, so the assertion can show both that the click
        // arrived and that close was not reported.
        List<String> calls = new ArrayList<>();
        SmartModeAdvertisingNudgeFragment fragment = SmartModeAdvertisingNudgeFragment.Companion.newInstance(
                new AdvertisingNudgeCallback() {
                    @Override
                    public void onNudgeClick() {
                        calls.add("click");
                    }

                    @Override
                    public void onCloseClick() {
                        calls.add("close");
                    }
                });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // as MainApplication does at the start: the app's broadcasts go through Util's context
        com.cyletec.Util.INSTANCE.init(activity.getApplication(), "Europe/Zurich", java.util.Locale.getDefault());
        // commitNow attaches the fragment at once, so requireView has a view right after.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.requireView().findViewById(R.id.v_gradient).performClick();

        // Comparing with a one-element list fails on a second click or on any close call.
        assertEquals(List.of("click"), calls);
    }
}
