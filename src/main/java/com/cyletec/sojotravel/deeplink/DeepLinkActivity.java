/*
 * Entry activity for deep links. It reads an optional map location from the incoming intent,
 * passes it on to the next screen and then closes itself. If this activity is the root of its
 * task, it opens the splash screen; otherwise it goes straight to MainActivity.
 */
package com.cyletec.sojotravel.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyletec.onboarding.progressive.splash.ProgressiveSplashActivity;
import com.cyletec.sojotravel.feature.MainActivity;
import com.cyletec.utils.extensions.common.UriKt;
import com.google.android.gms.maps.model.LatLng;

public final class DeepLinkActivity extends AppCompatActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        handleIntent(intent);
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A link delivered to an instance that already exists is handled the same way as the first
        // intent.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        LatLng latLng = UriKt.getHasMapScheme(intent.getData()) ? DeepLinkDecoder.INSTANCE.decodeMapDeepLink(
                intent.getData()) : null;
        if (isTaskRoot()) {
            startActivity(ProgressiveSplashActivity.class, latLng);
        } else {
            startActivity(MainActivity.class, latLng);
        }
    }

    private void startActivity(Class<? extends Activity> activityClass, LatLng location) {
        Intent mainIntent = new Intent(this, activityClass);
        // Without a decoded location no extras are added, so the next activity receives no pin
        // coordinates.
        if (location != null) {
            mainIntent.putExtra("pin_drop_latitude_extra_key", location.latitude);
            mainIntent.putExtra("pin_drop_longitude_extra_key", location.longitude);
        }
        startActivity(mainIntent);
        // Finishing here keeps this activity out of the back stack once it has forwarded the link.
        finish();
    }
}
