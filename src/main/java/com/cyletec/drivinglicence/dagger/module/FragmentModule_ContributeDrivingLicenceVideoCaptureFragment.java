/*
 * Declares the fragment-scoped AndroidInjector subcomponent for
 * DrivingLicenceVideoCaptureFragment, its nested Factory, and an abstract package-private method
 * that takes the Factory and returns it as AndroidInjector.Factory<?>; the class cannot be
 * instantiated.
 */
package com.cyletec.drivinglicence.dagger.module;

import com.cyletec.drivinglicence.view.video.DrivingLicenceVideoCaptureFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.android.AndroidInjector;

public abstract class FragmentModule_ContributeDrivingLicenceVideoCaptureFragment {
    private FragmentModule_ContributeDrivingLicenceVideoCaptureFragment() {}

    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DrivingLicenceVideoCaptureFragmentSubcomponent.Factory factory);

    @FragmentScope
    public interface DrivingLicenceVideoCaptureFragmentSubcomponent extends AndroidInjector<DrivingLicenceVideoCaptureFragment> {
        interface Factory extends AndroidInjector.Factory<DrivingLicenceVideoCaptureFragment> {}
    }
}
