/*
 * Launches DeepLinkActivity with an ACTION_VIEW intent for a geo: link and checks the intent it
 * starts next. As task root, a link with a point starts the progressive splash, with the point's
 * latitude and longitude as extras. Not as task root, a link with only a place name starts the
 * main screen without pin extras. Every launch also requires the routing activity to be finishing.
 */
package com.cyletec.sojotravel.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.cyletec.onboarding.progressive.splash.ProgressiveSplashActivity;
import com.cyletec.sojotravel.feature.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A geo: link opened from outside: the point goes on to the start (or the running main screen). */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    private static Intent open(String link, boolean taskRoot) {
        // The controller is built before setup so that the task-root flag is in place before
        // onCreate runs.
        ActivityController<DeepLinkActivity> controller = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        shadowOf(controller.get()).setIsTaskRoot(taskRoot);
        DeepLinkActivity activity = controller.setup().get();
        assertTrue("the routing screen closes", activity.isFinishing());
        // The intent the activity started, as recorded by Robolectric.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aGeoLinkStartsTheAppWithThePoint() {
        Intent next = open("geo:47.3769,8.5417?z=14", true);

        assertEquals(ProgressiveSplashActivity.class.getName(), next.getComponent().getClassName());
        // 0 is only the default for a missing extra; the delta 1e-9 allows for double rounding.
        assertEquals(47.3769, next.getDoubleExtra("pin_drop_latitude_extra_key", 0), 1e-9);
        assertEquals(8.5417, next.getDoubleExtra("pin_drop_longitude_extra_key", 0), 1e-9);
    }

    @Test
    public void aLinkWithoutAPointGoesToTheRunningMainScreenWithoutPin() {
        // The q part names a place, not coordinates, and the activity is not task root.
        Intent next = open("geo:0,0?q=Bahnhofstrasse+Zurich", false);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Without a decoded point, no latitude extra is put on the intent.
        assertFalse(next.hasExtra("pin_drop_latitude_extra_key"));
    }
}
