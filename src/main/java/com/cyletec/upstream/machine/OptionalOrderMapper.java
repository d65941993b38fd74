/*
 * Wraps each fetched order in an Optional, so the polling stream can also carry the empty value
 * that UpdateOrderErrorMapper produces for recoverable failures.
 */
package com.cyletec.upstream.machine;

import com.cyletec.upstream.model.UpstreamOrder;
import com.cyletec.utils.impls.Optional;

import io.reactivex.functions.Function;

final class OptionalOrderMapper<T, R> implements Function<UpstreamOrder, Optional<UpstreamOrder>> {

    public static final OptionalOrderMapper INSTANCE = new OptionalOrderMapper<>();

    @Override
    public final Optional<UpstreamOrder> apply(UpstreamOrder it) {
        return Optional.ofNonNull(it);
    }
}
