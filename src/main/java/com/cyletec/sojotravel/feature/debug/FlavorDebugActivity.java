/*
 * Wraps a DebugActivity in the shared flavor-activity behaviour, adding nothing beyond the
 * parent's onCreate.
 */
package com.cyletec.sojotravel.feature.debug;

import com.cyletec.sojotravel.feature.AbstractFlavorActivity;

public final class FlavorDebugActivity extends AbstractFlavorActivity {

  public FlavorDebugActivity(DebugActivity activity) {
    super(activity);
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }
}
