/*
 * Registers the injector for SojoFcmService. It declares a subcomponent that injects
 * SojoFcmService and binds that subcomponent's factory into Dagger-Android's class-keyed map of
 * injector factories.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.fcm.SojoFcmService;
import com.cyletec.utils.scope.ServiceScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ServiceModule_ProvideSojoFirebaseMessagingService.SojoFcmServiceSubcomponent.class)
public abstract class ServiceModule_ProvideSojoFirebaseMessagingService {
    private ServiceModule_ProvideSojoFirebaseMessagingService() {
    }

    /**
     * The dispatching injector looks up the map key SojoFcmService.class when the service requests
     * injection, and the factory creates a fresh subcomponent for each request.
     */
    @Binds
    @IntoMap
    @ClassKey(SojoFcmService.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SojoFcmServiceSubcomponent.Factory builder);

    @ServiceScope
    @Subcomponent
    public interface SojoFcmServiceSubcomponent extends AndroidInjector<SojoFcmService> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SojoFcmService> {
        }
    }
}
