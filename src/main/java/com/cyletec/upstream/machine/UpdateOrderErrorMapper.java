/*
 * Error handler for order polling. An UpstreamError is passed on as an error, so the stream
 * terminates. Any other failure becomes an empty Optional, so the stream completes normally and
 * repeatWhen schedules the next poll.
 */
package com.cyletec.upstream.machine;

import com.cyletec.upstream.model.UpstreamError;
import com.cyletec.upstream.model.UpstreamOrder;
import com.cyletec.utils.impls.Optional;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

final class UpdateOrderErrorMapper<T, R> implements Function<Throwable, SingleSource<? extends Optional<UpstreamOrder>>> {

    public static final UpdateOrderErrorMapper INSTANCE = new UpdateOrderErrorMapper<>();

    @Override
    public final SingleSource<? extends Optional<UpstreamOrder>> apply(Throwable it) {
        return it instanceof UpstreamError ? Single.error(it) : Single.just(Optional.ofNullable(null));
    }
}
