/*
 * Contributes an injector for RequiredPermissionWallFragment, which lets it receive Dagger-Android
 * member injection.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.wall.RequiredPermissionWallFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class SwitzerlandFragmentModule {
    /**
     * FragmentScope applies to the fragment's own subcomponent.
     */
    @FragmentScope
    @ContributesAndroidInjector
    public abstract RequiredPermissionWallFragment contributeRequiredPermissionWallFragment();
}
