/*
 * Registers SojoFcmService for Dagger-Android member injection through one contributed injector
 * method.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.fcm.SojoFcmService;
import com.cyletec.utils.scope.ServiceScope;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * Service level dependencies
 */
@Module
public abstract class ServiceModule {

    /**
     * ServiceScope is applied to the subcomponent made for this service.
     */
    @ServiceScope
    @ContributesAndroidInjector
    public abstract SojoFcmService provideSojoFirebaseMessagingService();
}
