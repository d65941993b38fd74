/*
 * Declares a fragment-scoped AndroidInjector for DrivingLicenceScannerResultFragment, created
 * through its nested Factory, plus an abstract method that takes that Factory and returns it as
 * AndroidInjector.Factory<?>. The private constructor stops subclassing from outside and
 * instantiation.
 */
package com.cyletec.drivinglicence.dagger.module;

import com.cyletec.drivinglicence.view.scanner.DrivingLicenceScannerResultFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.android.AndroidInjector;

public abstract class FragmentModule_ContributeDrivingLicenceScannerResultFragment {
    private FragmentModule_ContributeDrivingLicenceScannerResultFragment() {}

    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DrivingLicenceScannerResultFragmentSubcomponent.Factory factory);

    @FragmentScope
    public interface DrivingLicenceScannerResultFragmentSubcomponent extends AndroidInjector<DrivingLicenceScannerResultFragment> {
        interface Factory extends AndroidInjector.Factory<DrivingLicenceScannerResultFragment> {}
    }
}
