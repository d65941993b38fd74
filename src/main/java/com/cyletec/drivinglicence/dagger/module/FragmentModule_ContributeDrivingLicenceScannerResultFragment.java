package com.cyletec.drivinglicence.dagger.module;

import com.cyletec.drivinglicence.view.scanner.DrivingLicenceScannerResultFragment;
import com.cyletec.utils.scope.FragmentScope;

import f.c.b_2;

/**
 * Holds the DrivingLicenceScannerResultFragment subcomponent. The private constructor stops
 * instantiation.
 */
public abstract class FragmentModule_ContributeDrivingLicenceScannerResultFragment {
    private FragmentModule_ContributeDrivingLicenceScannerResultFragment() {}

    abstract b_2.a_2<?> bindAndroidInjectorFactory(DrivingLicenceScannerResultFragmentSubcomponent.Factory factory);

    /**
     * With FragmentScope, scoped bindings are shared within one such subcomponent instance.
     */
    @FragmentScope
    public interface DrivingLicenceScannerResultFragmentSubcomponent extends b_2<DrivingLicenceScannerResultFragment> {
        interface Factory extends b_2.a_2<DrivingLicenceScannerResultFragment> {}
    }
}
