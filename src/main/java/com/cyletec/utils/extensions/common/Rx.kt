/*
 * Extension functions that run RxJava 2 work on the IO or computation pool and deliver results on
 * the Android main thread. They also subscribe while discarding errors, and adapt emitters into
 * the project's API callback types through ApiCallbackAdapter. They also lift nullable values and
 * booleans into Maybe, Single and Completable sources. Each transformer factory returns a new
 * transformer for use with compose(). Every subscribe helper here passes an empty error consumer,
 * so failures are dropped and nothing is logged.
 */
package com.cyletec.utils.extensions.common

import com.cyletec.model.api.ApiCallback
import com.cyletec.utils.annotations.GeneratedJacocoIgnore
import com.cyletec.utils.api.ApiCallbackAdapter
import com.cyletec.utils.api.CoreApiCallback
import com.cyletec.utils.api.CoreVoidApiCallback
import com.cyletec.utils.impls.Optional
import io.reactivex.BackpressureOverflowStrategy
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * subscribeOn moves the upstream work onto the IO pool, and observeOn hands each signal to the
 * main thread so callers can touch views. The four factories below apply the same pair to the
 * other source types.
 */
@GeneratedJacocoIgnore
fun applyCompletableSchedulers(): CompletableTransformer =
    CompletableTransformer { observable ->
        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

@GeneratedJacocoIgnore
fun <T> applyFlowableSchedulers(): FlowableTransformer<T, T> =
    FlowableTransformer { observable ->
        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

@GeneratedJacocoIgnore
fun <T> applyMaybeSchedulers(): MaybeTransformer<T, T> =
    MaybeTransformer { maybe ->
        maybe
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

@GeneratedJacocoIgnore
fun <T> applyObservableSchedulers(): ObservableTransformer<T, T> =
    ObservableTransformer { observable ->
        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

@GeneratedJacocoIgnore
fun <T> applySingleSchedulers(): SingleTransformer<T, T> =
    SingleTransformer { observable ->
        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

/**
 * Emits a single value after the delay on the computation pool, then runs action on the main
 * thread. Disposing the returned handle before the delay elapses stops action from running.
 */
@GeneratedJacocoIgnore
fun delayRxAction(
    value: Long,
    unit: TimeUnit,
    action: () -> Unit
): Disposable =
    Observable.just(true).delay(value, unit).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(
        { action() },
        {}
    )

/**
 * The buffer holds up to 10 ticks, and once it is full the oldest tick is dropped. For example, if
 * the main thread stalls while 12 ticks arrive, ticks 0 and 1 are lost and 2 to 11 are delivered
 * later.
 */
@GeneratedJacocoIgnore
fun getIntervalSchedulers(initDelay: Long = 0, period: Long, unit: TimeUnit): io.reactivex.Flowable<Long> =
    io.reactivex.Flowable.interval(initDelay, period, unit).onBackpressureBuffer(10L, {
        // ignoring event due to back pressure on the buffered queue
    }, BackpressureOverflowStrategy.DROP_OLDEST).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())

/**
 * Starts the source for its side effects only, and both the result and any error are ignored.
 */
@GeneratedJacocoIgnore
fun Completable.justSubscribe(): Disposable = subscribe({}, {})

@GeneratedJacocoIgnore
fun <T> Single<T>.justSubscribe(): Disposable = subscribe({}, {})

@GeneratedJacocoIgnore
fun Completable.subscribeCompleted(block: () -> Unit): Disposable = subscribe({ block() }, {})

@GeneratedJacocoIgnore
fun <T> Single<T>.subscribeSuccess(block: (T) -> Unit): Disposable = subscribe({ block(it) }, {})

@GeneratedJacocoIgnore
fun <T> Flowable<T>.subscribeSuccess(block: (T) -> Unit): Disposable = subscribe({ block(it) }, {})

@GeneratedJacocoIgnore
fun CompletableEmitter.toApiCallback(): ApiCallback<Void?> = ApiCallbackAdapter.toApiCallback(this)

@GeneratedJacocoIgnore
fun <T> SingleEmitter<in T>.toApiCallback(): ApiCallback<T> = ApiCallbackAdapter.toApiCallback(this)

@GeneratedJacocoIgnore
fun <T> ObservableEmitter<in T>.toApiCallback(): ApiCallback<T> = ApiCallbackAdapter.toApiCallback(this)

/**
 * Casts the adapter's result to the typed CoreApiCallback so the callback's type argument matches
 * the emitter's.
 */
@GeneratedJacocoIgnore
fun <T> SingleEmitter<in T>.toCoreApiCallback(): CoreApiCallback<T> = ApiCallbackAdapter.toCoreApiCallback(this) as CoreApiCallback<T>

@GeneratedJacocoIgnore
fun <T> ObservableEmitter<in T>.toCoreApiCallback(): CoreApiCallback<T> = ApiCallbackAdapter.toCoreApiCallback(this) as CoreApiCallback<T>

@GeneratedJacocoIgnore
fun CompletableEmitter.toCoreVoidApiCallback(): CoreVoidApiCallback = ApiCallbackAdapter.toCoreVoidApiCallback(this)

/**
 * A null receiver gives a Maybe that completes without a value, while "a".toMaybe() emits "a" and
 * then completes.
 */
@GeneratedJacocoIgnore
fun <T> T?.toMaybe(): Maybe<T> =
    if (this == null) {
        Maybe.empty()
    } else {
        Maybe.just(this)
    }

/**
 * Wrapping the receiver in Optional means a null receiver still succeeds, because Single.just
 * would reject null.
 */
@GeneratedJacocoIgnore
fun <T> T?.toOptionalSingle(): Single<Optional<T>> = Single.just<Optional<T>>(Optional.ofNullable(this))

/**
 * A false receiver produces an error whose message is "Condition is false", and a true one
 * completes at once.
 */
fun Boolean.toCompletable(): Completable =
    if (this) {
        Completable.complete()
    } else {
        Completable.error(Throwable("Condition is false"))
    }
