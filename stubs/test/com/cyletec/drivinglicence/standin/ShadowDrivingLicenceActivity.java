// Stand-in for loading the PXL Beam native scanner library (libpxlbeam_onboard, a device part that
// is not shipped here): DrivingLicenceActivity loads it when its class is initialized; under
// Robolectric that class initialization does nothing (the library's commands are answered by
// com.elravex.PXLBeamOnBoard.ShadowPXLBeamWrapper). Use with @Config(shadows = ShadowDrivingLicenceActivity.class).
package com.cyletec.drivinglicence.standin;

import com.cyletec.drivinglicence.view.DrivingLicenceActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(DrivingLicenceActivity.class)
public class ShadowDrivingLicenceActivity extends ShadowActivity {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
