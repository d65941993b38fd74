/*
 * Static helper that checks whether a runtime permission is granted.
 */
package com.cyletec;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtils {

  private PermissionUtils() {
    // Prevent instantiation of utility class
  }

  /**
   * True only when ContextCompat reports PERMISSION_GRANTED; a denied permission yields false.
   */
  public static boolean hasPermission(Context context, String permission) {
    return androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
  }
}
