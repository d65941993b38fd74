package com.cyletec.drivinglicence.dagger.module;

import com.cyletec.drivinglicence.view.scanner.DrivingLicenceScannerFragment;
import com.cyletec.utils.scope.FragmentScope;

import f.c.b_2;

/**
 * Holds the DrivingLicenceScannerFragment subcomponent. The private constructor stops
 * instantiation.
 */
public abstract class FragmentModule_ContributeDrivingLicenceScannerFragment {
    private FragmentModule_ContributeDrivingLicenceScannerFragment() {}

    abstract b_2.a_2<?> bindAndroidInjectorFactory(DrivingLicenceScannerFragmentSubcomponent.Factory factory);

    /**
     * With FragmentScope, scoped bindings are shared within one such subcomponent.
     */
    @FragmentScope
    public interface DrivingLicenceScannerFragmentSubcomponent extends b_2<DrivingLicenceScannerFragment> {
        interface Factory extends b_2.a_2<DrivingLicenceScannerFragment> {}
    }
}
