package com.cyletec.utils.api

import com.cyletec.model.api.ApiCallback
import com.cyletec.model.api.AxonError
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableObserver
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Utility class for providing helper methods for handling async calls.
 */
object ApiCallbackAdapter {

    /**
     * Calls async method with `Completable` result and send response to callback.
     * @param apiCall `Completable` instance holding reference to async method..
     * @param callback `CoreVoidApiCallback` callback that will handle response.
     */
    fun call(apiCall: Completable, callback: CoreVoidApiCallback? = null) {
        // The Disposable from onSubscribe is not kept and nothing is returned, so the call cannot
        // be cancelled from here. With a null callback the call still runs and its result is
        // discarded.
        apiCall.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    // Not supported
                }

                // Errors reach the callback as the raw Throwable. They are not wrapped in
                // AxonError.
                override fun onError(e: Throwable) {
                    callback?.onError(e)
                }

                override fun onComplete() {
                    callback?.onSuccess()
                }
            })
    }

    /**
     * Calls async method with `Single` result and send response to callback.
     * @param apiCall `Single<T>` instance holding reference to async method.
     * @param callback `CoreApiCallback<T>` callback that will handle response.
     */
    fun <T> call(apiCall: Single<T>, callback: CoreApiCallback<T>?) {
        // Same flow as the Completable variant, but the success value is passed on to the
        // callback.
        apiCall.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<T> {
                override fun onSubscribe(d: Disposable) {
                    // Not supported
                }

                override fun onError(e: Throwable) {
                    callback?.onError(e)
                }

                override fun onSuccess(t: T) {
                    callback?.onSuccess(t)
                }
            })
    }

    /**
     * Converts `SingleEmitter` instance into `ApiCallback`.
     * @param emitter `SingleEmitter` instance.
     * @return `ApiCallback` instance.
     */
    fun <T> toApiCallback(emitter: SingleEmitter<in T>): ApiCallback<T> {
        // ApiCallback reports failures as AxonError, which is forwarded to the emitter unchanged.
        return object : ApiCallback<T> {
            override fun error(err: AxonError) {
                emitter.onError(err)
            }

            override fun success(v: T) {
                emitter.onSuccess(v)
            }
        }
    }

    /**
     * Converts `ObservableEmitter` instance into `ApiCallback`.
     * @param emitter `ObservableEmitter` instance.
     * @return `ApiCallback` instance.
     */
    fun <T> toApiCallback(emitter: ObservableEmitter<in T>): ApiCallback<T> {
        // The Observable emits exactly one item per success and then completes, so downstream
        // always sees a one-element stream or an error.
        return object : ApiCallback<T> {
            override fun error(err: AxonError) {
                emitter.onError(err)
            }

            override fun success(value: T) {
                // onNext must come before onComplete, because RxJava ignores events sent after
                // completion.
                emitter.onNext(value)
                emitter.onComplete()
            }
        }
    }

    /**
     * Converts `CompletableEmitter` into `Void` typed `ApiCallback`.
     */
    fun toApiCallback(emitter: CompletableEmitter): ApiCallback<Void?> {
        // The success value is ignored, so only completion is signalled.
        return object : ApiCallback<Void?> {
            override fun error(err: AxonError) {
                emitter.onError(err)
            }

            override fun success(v: Void?) {
                emitter.onComplete()
            }
        }
    }

    /**
     * Converts `SingleEmitter` into `CoreApiCallback`
     * @param emitter `SingleEmitter` instance.
     * @return `CoreApiCallback` instance.
     */
    fun <T> toCoreApiCallback(emitter: SingleEmitter<in T>): CoreApiCallback<T?> {
        return object : CoreApiCallback<T?> {
            override fun onError(throwable: Throwable) {
                emitter.onError(throwable)
            }

            override fun onSuccess(value: T?) {
                emitter.onSuccess(value)
            }
        }
    }

    /**
     * Converts `ObservableEmitter` instance into `CoreApiCallback` that returns single value.
     * @param emitter `ObservableEmitter` instance.
     * @return `CoreApiCallback` that returns single value.
     */
    fun <T> toCoreApiCallback(emitter: ObservableEmitter<in T>): CoreApiCallback<T?> {
        return object : CoreApiCallback<T?> {
            override fun onError(throwable: Throwable) {
                emitter.onError(throwable)
            }

            /**
             * Same ordering rule as the Observable ApiCallback: emit the value, then complete.
             */
            override fun onSuccess(value: T?) {
                emitter.onNext(value)
                emitter.onComplete()
            }
        }
    }

    /**
     * Converts `CompletableEmitter` into `CoreVoidApiCallback`
     * @param emitter `CompletableEmitter` instance.
     * @return `CoreVoidApiCallback` instance.
     */
    fun toCoreVoidApiCallback(emitter: CompletableEmitter): CoreVoidApiCallback {
        return object : CoreVoidApiCallback {
            override fun onError(throwable: Throwable) {
                emitter.onError(throwable)
            }

            override fun onSuccess() {
                emitter.onComplete()
            }
        }
    }
}
