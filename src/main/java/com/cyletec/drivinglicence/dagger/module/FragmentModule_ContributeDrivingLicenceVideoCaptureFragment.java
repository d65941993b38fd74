package com.cyletec.drivinglicence.dagger.module;

import com.cyletec.drivinglicence.view.video.DrivingLicenceVideoCaptureFragment;
import com.cyletec.utils.scope.FragmentScope;

import f.c.b_2;

/**
 * Holds the DrivingLicenceVideoCaptureFragment subcomponent. The private constructor stops
 * instantiation.
 */
public abstract class FragmentModule_ContributeDrivingLicenceVideoCaptureFragment {
    private FragmentModule_ContributeDrivingLicenceVideoCaptureFragment() {}

    abstract b_2.a_2<?> bindAndroidInjectorFactory(DrivingLicenceVideoCaptureFragmentSubcomponent.Factory factory);

    /**
     * With FragmentScope, scoped bindings are shared within one such subcomponent instance.
     */
    @FragmentScope
    public interface DrivingLicenceVideoCaptureFragmentSubcomponent extends b_2<DrivingLicenceVideoCaptureFragment> {
        interface Factory extends b_2.a_2<DrivingLicenceVideoCaptureFragment> {}
    }
}
