/*
 * Dagger factory with no dependencies. create() returns one shared factory, while get() and
 * newInstance() build a new SjmRepository on every call.
 */
package com.cyletec.core.data.repo;

import dagger.internal.Factory;

public final class SjmRepository_Factory implements Factory<SjmRepository> {
    private static final SjmRepository_Factory INSTANCE = new SjmRepository_Factory();

    @Override
    public SjmRepository get() {
        return newInstance();
    }

    public static SjmRepository_Factory create() {
        return INSTANCE;
    }

    public static SjmRepository newInstance() {
        return new SjmRepository();
    }
}
