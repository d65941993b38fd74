/*
 * Lists the fragments in the booking flow that receive their own fragment-scoped injector, each
 * paired with a FragmentModule_Contribute class that declares that subcomponent.
 */
package com.cyletec.booking.dagger.module;

import com.cyletec.booking.feature.booking.scanqr.RequiringCameraPermissionFragment;
import com.cyletec.booking.feature.booking.scanqr.ScanQRCodeFragment;
import com.cyletec.map.feature.ridding.RidingMapFragment;
import com.cyletec.utils.scope.FragmentScope;

public abstract class FragmentModule {
    @FragmentScope
    public abstract RequiringCameraPermissionFragment contributeRequiredPermissionCameraFragment();

    /**
     * RidingMapFragment lives in the map package but is listed here alongside the scan fragments.
     */
    @FragmentScope
    public abstract RidingMapFragment contributeRidingMapFragment();

    @FragmentScope
    public abstract ScanQRCodeFragment contributeScanQRCodeFragment();
}
