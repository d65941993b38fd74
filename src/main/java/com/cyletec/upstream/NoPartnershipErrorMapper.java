package com.cyletec.upstream;

import com.cyletec.upstream.exception.NoPartnershipError;
import com.cyletec.upstream.model.Partnership;
import com.cyletec.upstream.model.UpstreamError;

import g.a.e0;
import g.a.i0;
import g.a.o0.o;

import kotlin.jvm.internal.Intrinsics;

/**
 * Maps an {@link UpstreamError} with status 400 to a {@link NoPartnershipError}.
 */
final class NoPartnershipErrorMapper implements o<Throwable, i0<? extends Partnership>> {

    /**
     * Shared stateless instance. apply keeps no fields, so a single mapper can serve every call.
     */
    static final NoPartnershipErrorMapper INSTANCE = new NoPartnershipErrorMapper();

    NoPartnershipErrorMapper() {
    }

    @Override
    public final i0<? extends Partnership> apply(Throwable error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        UpstreamError upstreamError = null;
        // Errors of any other type are handed to e0.a unchanged.
        if (error instanceof UpstreamError) {
            upstreamError = (UpstreamError) error;
        }
        if (upstreamError == null) {
            return e0.a(error);
        }
        // Only status 400 is turned into a NoPartnershipError, carrying the upstream error body.
        // Any other status passes through as the original error.
        if (upstreamError.getStatus() == 400) {
            NoPartnershipError noPartnershipError = new NoPartnershipError(upstreamError.getError());
            return e0.a(noPartnershipError);
        }
        return e0.a(error);
    }
}
