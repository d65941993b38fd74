/*
 * Declares the activity-scoped subcomponent that injects ScanQRCodeActivity, and an abstract
 * method that exposes its Factory as a general AndroidInjector.Factory.
 */
package com.cyletec.booking.dagger.module;

import com.cyletec.booking.feature.booking.scanqr.ScanQRCodeActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeScanQrCodeActivity {
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ScanQRCodeActivitySubcomponent.Factory factory);

    /**
     * The interface name follows the activity's ScanQRCode spelling, even though this class uses
     * ScanQr.
     */
    @ActivityScope
    public interface ScanQRCodeActivitySubcomponent extends AndroidInjector<ScanQRCodeActivity> {
        public interface Factory extends AndroidInjector.Factory<ScanQRCodeActivity> {
        }
    }

    private ActivityModule_ContributeScanQrCodeActivity() {
    }
}
