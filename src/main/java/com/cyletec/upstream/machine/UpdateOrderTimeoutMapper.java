/*
 * Controls how order polling repeats: each completion signal is delayed 10 seconds before it
 * triggers resubscription, so each fetch starts 10 seconds after the previous one finishes.
 */
package com.cyletec.upstream.machine;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

final class UpdateOrderTimeoutMapper<T, R> implements Function<Flowable<Object>, Publisher<?>> {

    public static final UpdateOrderTimeoutMapper INSTANCE = new UpdateOrderTimeoutMapper<>();

    @Override
    public final Flowable<Object> apply(Flowable<Object> it) {
        return it.delay(10L, TimeUnit.SECONDS);
    }
}
