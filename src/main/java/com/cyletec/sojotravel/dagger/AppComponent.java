/*
 * Declares the app-scoped injector for MainApplication; its Builder takes a CoreComponent and the
 * Application, each setter returning the Builder for chaining, and build() then returns the
 * finished component.
 */
package com.cyletec.sojotravel.dagger;

import android.app.Application;

import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.sojotravel.MainApplication;
import com.cyletec.utils.scope.AppScope;

import dagger.android.AndroidInjector;

@AppScope
public interface AppComponent extends AndroidInjector<MainApplication> {

    void inject(MainApplication instance);

    interface Builder {

        AppComponent build();

        Builder coreComponent(CoreComponent component);

        Builder application(Application application);

    }

}
