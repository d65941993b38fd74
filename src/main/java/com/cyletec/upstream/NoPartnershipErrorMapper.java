/*
 * Error-recovery function for a Single of Partnership: an UpstreamError whose status is 400
 * becomes a NoPartnershipError carrying the upstream error payload, and every other throwable,
 * including UpstreamErrors with other statuses, is re-emitted unchanged through Single.error.
 */
package com.cyletec.upstream;

import com.cyletec.upstream.exception.NoPartnershipError;
import com.cyletec.upstream.model.Partnership;
import com.cyletec.upstream.model.UpstreamError;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

/**
 * Maps an {@link UpstreamError} with status 400 to a {@link NoPartnershipError}.
 */
final class NoPartnershipErrorMapper implements Function<Throwable, SingleSource<? extends Partnership>> {

    /**
     * Shared stateless instance that UpstreamClientImpl.getPartnership hands to onErrorResumeNext,
     * so no per-call allocation is needed.
     */
    static final NoPartnershipErrorMapper INSTANCE = new NoPartnershipErrorMapper();

    NoPartnershipErrorMapper() {
    }

    @Override
    public final SingleSource<? extends Partnership> apply(Throwable error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        UpstreamError upstreamError = null;
        // Errors of any other type are handed to Single.error unchanged.
        if (error instanceof UpstreamError) {
            upstreamError = (UpstreamError) error;
        }
        if (upstreamError == null) {
            return Single.error(error);
        }
        // Example: status 400 yields a NoPartnershipError; status 404 or 500 falls through to the
        // last return with the original error.
        if (upstreamError.getStatus() == 400) {
            NoPartnershipError noPartnershipError = new NoPartnershipError(upstreamError.getError());
            return Single.error(noPartnershipError);
        }
        return Single.error(error);
    }
}
