/*
 * Exposes the sensing operations in two styles: as a Completable returned straight from
 * SensingRepo, or handed with a CoreVoidApiCallback to ApiCallbackAdapter. The repo is held behind
 * a Dagger Lazy, so it is not built until the first call reaches sensingRepo.get(). The factory
 * wraps the provider with DoubleCheck.lazy, so later calls on the same client reuse that one repo.
 */
package com.cyletec.core.vibeclient.sensing;

import com.cyletec.core.vibeclient.sensing.model.SensorsimRequest;
import com.cyletec.core.vibeclient.sensing.repo.SensingRepo;
import com.cyletec.utils.api.ApiCallbackAdapter;
import com.cyletec.utils.api.CoreVoidApiCallback;

import dagger.Lazy;

import io.reactivex.Completable;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.RequestBody;

public final class SensingClientImpl implements SensingClient {

    private final Lazy<SensingRepo> sensingRepo;

    public SensingClientImpl(Lazy<SensingRepo> sensingRepo) {
        Intrinsics.checkParameterIsNotNull(sensingRepo, "sensingRepo");
        this.sensingRepo = sensingRepo;
    }

    @Override
    public Completable sensorsim(SensorsimRequest request) {
        // The null check throws before the repo is touched, so a null request never causes the
        // lazy repo to be created.
        Intrinsics.checkParameterIsNotNull(request, "request");
        return sensingRepo.get().sensorsim(request);
    }

    @Override
    public void sensorsim(SensorsimRequest request, CoreVoidApiCallback callback) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ApiCallbackAdapter.INSTANCE.call(sensingRepo.get().sensorsim(request), callback);
    }

    @Override
    public Completable uploadSensingData(RequestBody request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        return sensingRepo.get().uploadSensingData(request);
    }

    @Override
    public void uploadSensingData(RequestBody request, CoreVoidApiCallback callback) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ApiCallbackAdapter.INSTANCE.call(sensingRepo.get().uploadSensingData(request), callback);
    }
}
