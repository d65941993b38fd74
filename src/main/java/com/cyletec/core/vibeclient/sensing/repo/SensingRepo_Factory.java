/*
 * Builds SensingRepo for Dagger: each get() call asks both stored providers for an API instance
 * and constructs a new repo from them, going through newInstance. This factory keeps no repo of
 * its own, so whether instances are shared depends on the providers it is given. create wraps the
 * providers in a factory, while newInstance builds a repo from API instances already in hand.
 */
package com.cyletec.core.vibeclient.sensing.repo;

import com.cyletec.core.vibeclient.sensing.api.SensingApi;
import com.cyletec.core.vibeclient.sensing.api.SensorsimApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SensingRepo_Factory implements Factory<SensingRepo> {
    private final Provider<SensingApi> sensingApiProvider;
    private final Provider<SensorsimApi> sensorsimApiProvider;

    public SensingRepo_Factory(Provider<SensingApi> sensingApiProvider, Provider<SensorsimApi> sensorsimApiProvider) {
        this.sensingApiProvider = sensingApiProvider;
        this.sensorsimApiProvider = sensorsimApiProvider;
    }

    public static SensingRepo_Factory create(Provider<SensingApi> sensingApiProvider, Provider<SensorsimApi> sensorsimApiProvider) {
        return new SensingRepo_Factory(sensingApiProvider, sensorsimApiProvider);
    }

    public static SensingRepo newInstance(SensingApi sensingApi, SensorsimApi sensorsimApi) {
        return new SensingRepo(sensingApi, sensorsimApi);
    }

    @Override
    public SensingRepo get() {
        return newInstance(this.sensingApiProvider.get(), this.sensorsimApiProvider.get());
    }
}
