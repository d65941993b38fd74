/*
 * Static check that is true only when Google Play services reports SUCCESS for this context; any
 * other result code gives false.
 */
package com.cyletec;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public final class PlayServices {
  private PlayServices() {
  }

  /**
   * Calls the shared GoogleApiAvailability instance on each call, so the answer follows the
   * current state of the device.
   */
  public static boolean isPlayServicesAvailable(Context context) {
    return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        == ConnectionResult.SUCCESS;
  }
}
