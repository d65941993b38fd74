/*
 * Builds SensingClientImpl for Dagger: get() wraps the stored SensingRepo provider in
 * DoubleCheck.lazy and passes it to the constructor, so each client gets its own lazy handle that
 * asks the provider once, on first use. create and newInstance are static entry points for
 * building the factory or a client directly.
 */
package com.cyletec.core.vibeclient.sensing;

import com.cyletec.core.vibeclient.sensing.repo.SensingRepo;

import dagger.Lazy;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SensingClientImpl_Factory implements Factory<SensingClientImpl> {
    private final Provider<SensingRepo> sensingRepoProvider;

    public SensingClientImpl_Factory(Provider<SensingRepo> sensingRepoProvider) {
        this.sensingRepoProvider = sensingRepoProvider;
    }

    public static SensingClientImpl newInstance(Lazy<SensingRepo> lazy) {
        return new SensingClientImpl(lazy);
    }

    @Override
    public SensingClientImpl get() {
        return newInstance(DoubleCheck.lazy(this.sensingRepoProvider));
    }

    public static SensingClientImpl_Factory create(Provider<SensingRepo> sensingRepoProvider) {
        return new SensingClientImpl_Factory(sensingRepoProvider);
    }
}
