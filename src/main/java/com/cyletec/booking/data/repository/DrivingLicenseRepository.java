/*
 * Wraps the upstream client's callback-based driving license request in RxJava Singles.
 * getDrivingLicense issues the raw request and lets errors through. getDefaultDrivingLicense
 * builds on it and turns any failure into an empty Optional.
 */
package com.cyletec.booking.data.repository;

import com.cyletec.upstream.UpstreamClient;
import com.cyletec.upstream.model.UpstreamLicenseData;
import com.cyletec.utils.extensions.common.RxKt;
import com.cyletec.utils.impls.Optional;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class DrivingLicenseRepository
{
    private final UpstreamClient upstreamClient;

    public DrivingLicenseRepository(UpstreamClient upstreamClient) {
        Intrinsics.checkNotNullParameter(upstreamClient, "upstreamClient");
        this.upstreamClient = upstreamClient;
    }

    public final Single<Optional<UpstreamLicenseData>> getDefaultDrivingLicense() {
        // Maps each delivered license into a present Optional. ofNonNull expects a value, which
        // the parameter check has already guaranteed.
        Function<UpstreamLicenseData, Optional<UpstreamLicenseData>> function = new Function<UpstreamLicenseData, Optional<UpstreamLicenseData>>()
        {
            @Override
            public Optional<UpstreamLicenseData> apply(UpstreamLicenseData it) {
                Intrinsics.checkNotNullParameter(it, "it");
                return Optional.ofNonNull(it);
            }
        };
        Single<Optional<UpstreamLicenseData>> onErrorReturn = getDrivingLicense()
                .map(function)
                .onErrorReturn(new Function<Throwable, Optional<UpstreamLicenseData>>()
                {
                    @Override
                    public final Optional<UpstreamLicenseData> apply(Throwable it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        // Every error becomes an empty Optional, so subscribers of this Single do
                        // not see onError. They cannot tell a failed request from having no
                        // license.
                        return Optional.<UpstreamLicenseData>ofNullable(null);
                    }
                });
        Intrinsics.checkNotNullExpressionValue(onErrorReturn, "drivingLicense.map {\n   \u2026tional.ofNullable(null) }");
        return onErrorReturn;
    }

    public final Single<UpstreamLicenseData> getDrivingLicense() {
        // Single.create defers the call: nothing is requested until subscription, and each new
        // subscriber triggers a separate upstream request.
        Single<UpstreamLicenseData> create = Single.create(new SingleOnSubscribe()
        {
            public final void subscribe(SingleEmitter it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // RxKt.toCoreApiCallback adapts the emitter into the client's callback, which is
                // how the result or error reaches the Single.
                upstreamClient.getDrivingLicense(RxKt.toCoreApiCallback(it));
            }
        });
        Intrinsics.checkNotNullExpressionValue(create, "Single.create {\n        \u2026eApiCallback())\n        }");
        return create;
    }
}
