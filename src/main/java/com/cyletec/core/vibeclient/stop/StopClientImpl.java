/*
 * Implements StopClient by handing each request to a StopRepo that is obtained lazily, so the
 * repository is only resolved when a stop lookup first runs.
 */
package com.cyletec.core.vibeclient.stop;

import com.cyletec.core.vibeclient.stop.model.Stop;
import com.cyletec.core.vibeclient.stop.model.StopRequest;
import com.cyletec.core.vibeclient.stop.repo.StopRepo;
import com.cyletec.utils.api.ApiCallbackAdapter;
import com.cyletec.utils.api.CoreApiCallback;

import dagger.Lazy;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class StopClientImpl implements StopClient {
    /**
     * Dagger Lazy: get() resolves the repository on its first call and returns the same instance
     * afterwards.
     */
    private final Lazy<StopRepo> stopRepo;

    public StopClientImpl(Lazy<StopRepo> stopRepo) {
        Intrinsics.checkParameterIsNotNull(stopRepo, "stopRepo");
        this.stopRepo = stopRepo;
    }

    @Override
    public Single<List<Stop>> getStops(StopRequest request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        return stopRepo.get().getStops(request);
    }

    @Override
    public void getStops(StopRequest request, CoreApiCallback<List<Stop>> callback) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // Reuses the Single-returning repository call and lets ApiCallbackAdapter deliver its
        // outcome to the callback.
        ApiCallbackAdapter.INSTANCE.call(stopRepo.get().getStops(request), callback);
    }
}
