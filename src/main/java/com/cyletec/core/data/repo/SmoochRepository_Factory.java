/*
 * Dagger factory without dependencies. create() hands out one shared factory, and each get() or
 * newInstance() call constructs a new SmoochRepository, which also reinstalls the global message
 * delegate.
 */
package com.cyletec.core.data.repo;

import dagger.internal.Factory;

public final class SmoochRepository_Factory implements Factory<SmoochRepository> {
    private static final SmoochRepository_Factory INSTANCE = new SmoochRepository_Factory();

    @Override
    public SmoochRepository get() {
        return newInstance();
    }

    public static SmoochRepository_Factory create() {
        return INSTANCE;
    }

    public static SmoochRepository newInstance() {
        return new SmoochRepository();
    }
}
