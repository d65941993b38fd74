/*
 * Declares seven abstract, fragment-scoped methods, one per fragment type, each taking no
 * parameters and returning that type. The class holds no state and no method bodies. Each method
 * has a matching FragmentModule_Contribute class in this package that declares an AndroidInjector
 * subcomponent and a factory method for the same fragment.
 */
package com.cyletec.drivinglicence.dagger.module;

import com.cyletec.drivinglicence.view.base.PxlFragment;
import com.cyletec.drivinglicence.view.detail.DrivingLicenceDetailFragment;
import com.cyletec.drivinglicence.view.overview.DrivingLicenceOverviewFragment;
import com.cyletec.drivinglicence.view.scanner.DrivingLicenceScannerFragment;
import com.cyletec.drivinglicence.view.scanner.DrivingLicenceScannerResultFragment;
import com.cyletec.drivinglicence.view.verification.DrivingLicenceVerificationFragment;
import com.cyletec.drivinglicence.view.video.DrivingLicenceVideoCaptureFragment;
import com.cyletec.utils.scope.FragmentScope;

public abstract class FragmentModule {
    /**
     * PxlFragment comes from the view.base package, unlike the feature fragments below it.
     */
    @FragmentScope public abstract PxlFragment contributePxlFragment();

    @FragmentScope public abstract DrivingLicenceVideoCaptureFragment contributeDrivingLicenceVideoCaptureFragment();

    @FragmentScope public abstract DrivingLicenceOverviewFragment contributeDrivingLicenceOverviewFragment();

    @FragmentScope public abstract DrivingLicenceDetailFragment contributeDrivingLicenceDetailFragment();

    @FragmentScope public abstract DrivingLicenceScannerFragment contributeDrivingLicenceScannerFragment();

    @FragmentScope public abstract DrivingLicenceScannerResultFragment contributeDrivingLicenceScannerResultFragment();

    @FragmentScope public abstract DrivingLicenceVerificationFragment contributeDrivingLicenceVerificationFragment();
}
