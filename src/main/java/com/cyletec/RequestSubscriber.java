/*
 * Bridges RxJava requests to ApiCallback. Each method subscribes the given source on the IO
 * scheduler, delivers the outcome on the Android main thread and turns any error into an
 * AxonError. A null source is ignored and its callback is not called; a null callback lets the
 * request run with its result dropped.
 */
package com.cyletec;

import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.api.AxonError;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RequestSubscriber {
    /**
     * Success passes null to the callback because a Completable carries no value.
     */
    public static void subscribeCompletable(Completable observable, ApiCallback<Void> apiCallback) {
        if (observable == null) {
            return;
        }

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        if (apiCallback != null) {
                            apiCallback.success(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (apiCallback != null) {
                            final AxonError axonError;

                            // An AxonError is passed on as it is; any other Throwable is wrapped
                            // with its message and itself as the cause, so the callback sees a
                            // single error type.
                            if (e instanceof AxonError) {
                                axonError = (AxonError) e;
                            } else {
                                axonError = new AxonError(e.getMessage(), e);
                            }

                            apiCallback.error(axonError);
                        }
                    }
                });
    }

    /**
     * Same flow as subscribeCompletable, except the emitted value is handed to success.
     */
    public static <T> void subscribeSingle(Single<T> observable, ApiCallback<T> apiCallback) {
        if (observable == null) {
            return;
        }

        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<T>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(T t) {
                if (apiCallback != null) {
                    apiCallback.success(t);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (apiCallback != null) {
                    final AxonError axonError;

                    if (e instanceof AxonError) {
                        axonError = (AxonError) e;
                    } else {
                        axonError = new AxonError(e.getMessage(), e);
                    }

                    apiCallback.error(axonError);
                }
            }
        });
    }
}
