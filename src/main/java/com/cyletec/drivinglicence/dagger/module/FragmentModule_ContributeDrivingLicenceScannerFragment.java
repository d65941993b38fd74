/*
 * Declares the fragment-scoped AndroidInjector subcomponent for DrivingLicenceScannerFragment
 * together with its Factory; the private constructor leaves this abstract class without instances.
 */
package com.cyletec.drivinglicence.dagger.module;

import com.cyletec.drivinglicence.view.scanner.DrivingLicenceScannerFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.android.AndroidInjector;

public abstract class FragmentModule_ContributeDrivingLicenceScannerFragment {
    private FragmentModule_ContributeDrivingLicenceScannerFragment() {}

    /**
     * Takes the subcomponent's own Factory and exposes it through the wildcard
     * AndroidInjector.Factory type; the method has no body.
     */
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DrivingLicenceScannerFragmentSubcomponent.Factory factory);

    @FragmentScope
    public interface DrivingLicenceScannerFragmentSubcomponent extends AndroidInjector<DrivingLicenceScannerFragment> {
        interface Factory extends AndroidInjector.Factory<DrivingLicenceScannerFragment> {}
    }
}
