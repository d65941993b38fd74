/*
 * Supplies FlavorDebugActivity wrappers around the DebugActivity obtained from its provider.
 */
package com.cyletec.sojotravel.feature.debug;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FlavorDebugActivity_Factory implements Factory<FlavorDebugActivity> {
    private final Provider<DebugActivity> activityProvider;

    public FlavorDebugActivity_Factory(Provider<DebugActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static FlavorDebugActivity_Factory create(Provider<DebugActivity> activityProvider) {
        return new FlavorDebugActivity_Factory(activityProvider);
    }

    /**
     * Builds a wrapper around the given activity without consulting any provider.
     */
    public static FlavorDebugActivity newInstance(DebugActivity activity) {
        return new FlavorDebugActivity(activity);
    }

    /**
     * Asks the provider for the activity on each call and returns a new wrapper every time.
     */
    @Override // h.a.Provider
    public FlavorDebugActivity get() {
        return newInstance(activityProvider.get());
    }
}
