/*
 * Stand-in for Google Play services on the test JVM (a Robolectric shadow): Play services count as
 * installed and current, as on a device that has them. Use with
 * @Config(instrumentedPackages = "com.google.android.gms.common").
 */
package com.cyletec.sensing.standin;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
