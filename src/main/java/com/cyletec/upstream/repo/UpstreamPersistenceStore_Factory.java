/*
 * Dagger factory that takes a Context from its provider and constructs a new
 * UpstreamPersistenceStore on each get call; this class does not cache the result.
 */
package com.cyletec.upstream.repo;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpstreamPersistenceStore_Factory implements Factory<UpstreamPersistenceStore> {
    private final Provider<Context> contextProvider;

    public UpstreamPersistenceStore_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static UpstreamPersistenceStore_Factory create(Provider<Context> contextProvider) {
        return new UpstreamPersistenceStore_Factory(contextProvider);
    }

    /**
     * Direct construction path for callers that already hold a Context.
     */
    public static UpstreamPersistenceStore newInstance(Context context) {
        return new UpstreamPersistenceStore(context);
    }

    @Override // javax.inject.Provider
    public UpstreamPersistenceStore get() {
        return newInstance(this.contextProvider.get());
    }
}
