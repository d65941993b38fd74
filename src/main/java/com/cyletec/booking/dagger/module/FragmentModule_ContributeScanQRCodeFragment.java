/*
 * Declares the fragment-scoped subcomponent that injects ScanQRCodeFragment, and an abstract
 * method that returns its Factory as AndroidInjector.Factory<?>.
 */
package com.cyletec.booking.dagger.module;

import com.cyletec.booking.feature.booking.scanqr.ScanQRCodeFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.android.AndroidInjector;

public abstract class FragmentModule_ContributeScanQRCodeFragment {
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ScanQRCodeFragmentSubcomponent.Factory factory);

    @FragmentScope
    public interface ScanQRCodeFragmentSubcomponent extends AndroidInjector<ScanQRCodeFragment> {
        public interface Factory extends AndroidInjector.Factory<ScanQRCodeFragment> {
        }
    }

    /**
     * The private constructor keeps this declaration holder from being instantiated.
     */
    private FragmentModule_ContributeScanQRCodeFragment() {
    }
}
