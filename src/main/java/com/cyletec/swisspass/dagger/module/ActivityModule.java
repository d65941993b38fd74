/*
 * Declares an abstract, ActivityScope-marked contribution method so SwissPassMobileViewActivity
 * can be injected.
 */
package com.cyletec.swisspass.dagger.module;

import com.cyletec.swisspass.SwissPassMobileViewActivity;
import com.cyletec.utils.scope.ActivityScope;

public abstract class ActivityModule {

    @ActivityScope
    public abstract SwissPassMobileViewActivity contributeSwissPassMobileViewActivity();
}
