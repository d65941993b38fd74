package com.cyletec.utils.rx;

import com.cyletec.utils.annotations.GeneratedJacocoIgnore;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

/**
 * Retry handler that resubscribes after a fixed delay while the retry limit is not reached
 * and the predicate accepts the error; otherwise the error is passed on.
 */
@GeneratedJacocoIgnore
public final class RetryWithDelay implements Function<Flowable<Throwable>, Publisher<?>> {

    private final int maxRetries;
    private final long retryDelayMillis;
    private final Predicate<Throwable> predicate;

    /**
     * Counts every error this instance has seen and is never reset, so one instance reused across
     * subscriptions spends a single retry budget.
     */
    private int retryCount;

    public RetryWithDelay(final int maxRetries, final long retryDelayMillis,
                          final Predicate<Throwable> predicate) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
        this.predicate = predicate;
    }

    @Override
    public Publisher<?> apply(final Flowable<Throwable> attemps) {
        return attemps.flatMap(new Function<Throwable, Flowable<?>>() {
            @Override
            public Flowable<?> apply(final Throwable throwable) throws Exception {
                // The count rises before the predicate runs, so rejected errors still use up an
                // attempt; with maxRetries 3, the fourth error is passed on without a delay.
                return retryCount++ < maxRetries && predicate.test(throwable)
                    ? Flowable.timer(retryDelayMillis, TimeUnit.MILLISECONDS)
                    : Flowable.error(throwable);
            }
        });
    }
}
