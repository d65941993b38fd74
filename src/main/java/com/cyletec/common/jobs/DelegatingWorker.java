/*
 * Runs WorkManager requests by passing their tags and input data to a bound VibeService and
 * turning the service's callback into a WorkManager result. createWork removes this worker's own
 * class-name tags, buildBundle copies the input data into a Bundle, runWithService binds the
 * service, and runWork starts the job and waits for onJobComplete. A true outcome maps to success
 * and false to retry, while any error cancels this work request and returns failure. runWork is
 * static and package-visible so WorkIntentService can run alarm-driven jobs along the same path.
 */
package com.cyletec.common.jobs;

import android.content.Context;
import android.os.Bundle;

import androidx.work.ListenableWorker;
import androidx.work.RxWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.cyletec.internal.VibeService;
import com.cyletec.internal.VibeWorkerBinding;
import com.cyletec.internal.VibeWorkerCallback;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Delegating worker which runs tasks within a VibeService.
 */
public class DelegatingWorker extends RxWorker {

    /**
     * Creates instance
     *
     * @param context context
     * @param params  params
     */
    public DelegatingWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * False means the job finished without an error, so WorkManager is asked to run it again later
     * instead of marking it failed.
     */
    private static ListenableWorker.Result toResult(Boolean result) throws Exception {
        return result ? ListenableWorker.Result.success() : ListenableWorker.Result.retry();
    }

    @Override
    public Single<ListenableWorker.Result> createWork() {
        // The remaining tags are collected even when the list is empty; buildBundle then raises
        // the error, which reaches doOnError so cancelWork removes this request before failure is
        // returned.
        return Observable.fromIterable(getTags())
                .filter(DelegatingWorker::isOtherTag)
                .toList()
                .flatMap(this::runForTags)
                .doOnError(this::cancelWork)
                .onErrorReturnItem(ListenableWorker.Result.failure());
    }

    /**
     * Runs work for given tags through the supplied binding
     *
     * @param binding worker binding
     * @param tags    list of job tags
     * @param bundle  parameters to apply to work
     * @return single with result or error
     */
    static Single<Boolean> runWork(VibeWorkerBinding binding, List<String> tags, Bundle bundle) {
        final long started = System.nanoTime();
        // Single.create defers startWork until subscription, and the emitter is then completed
        // once, from the job callback or from a failed start.
        return Single.create((SingleEmitter<Boolean> subscriber) -> emitResult(binding, tags, bundle, subscriber))
                .doOnSuccess((Boolean positiveTask) -> logSuccess(started, tags, positiveTask))
                .doOnError((Throwable error) -> logError(started, tags, error));
    }

    private SingleSource<ListenableWorker.Result> runForTags(List<String> tags) throws Exception {
        return Single.create((SingleEmitter<Bundle> subscriber) -> buildBundle(tags, subscriber))
                .flatMap(bundle -> runWithService(tags, bundle));
    }

    private SingleSource<ListenableWorker.Result> runWithService(List<String> tags, Bundle bundle) throws Exception {
        return VibeService.bind(getApplicationContext())
                .flatMap(binding -> runWithClient(tags, bundle, binding))
                .map((Boolean result) -> toResult(result));
    }

    private static SingleSource<Boolean> runWithClient(List<String> tags, Bundle bundle,
                                                       VibeWorkerBinding binding) throws Exception {
        return runWork(binding, tags, bundle);
    }

    private static void logSuccess(long started, List<String> tags, Boolean result)
            throws Exception {
        System.nanoTime();
        Arrays.toString(tags.toArray());
    }

    private static void logError(long started, List<String> tags, Throwable error) throws Exception {
        System.nanoTime();
        Arrays.toString(tags.toArray());
    }

    private static void emitResult(VibeWorkerBinding binding, List<String> tags, Bundle bundle,
                                   SingleEmitter<Boolean> subscriber) throws Exception {
        try {
            // The Single stays pending until the service calls onJobComplete on this stub.
            binding.startWork(tags, bundle, new VibeWorkerCallback.VibeWorkerCallbackStub() {
                @Override
                public void onJobComplete(JobResult result) {
                    result.isSuccess();
                    if (result.isSuccess()) {
                        subscriber.onSuccess(true);
                    } else {
                        // A failure that carries an error becomes an IllegalStateException
                        // wrapping it, which leads to cancellation and failure; a failure without
                        // an error emits false, which leads to a retry.
                        final Throwable error = result.getError();
                        if (error != null) {
                            subscriber.onError(new IllegalStateException("Unexpected error", error));
                        } else {
                            subscriber.onSuccess(false);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the work, such as a failing call on the binding,
            // are sent into the Single rather than escaping from the subscription.
            subscriber.onError(e);
        }
    }

    private void cancelWork(Throwable error) throws Exception {
        // Cancels by this request's own id, so a periodic request stops repeating after an error
        // rather than being run again.
        WorkManager.getInstance(getApplicationContext()).cancelWorkById(getId());
    }

    private void buildBundle(List<String> tags, SingleEmitter<Bundle> subscriber) throws Exception {
        // An empty list means no tag other than this worker's class-name tags was set, so there is
        // no job to look up.
        if (tags.isEmpty()) {
            subscriber.onError(new IllegalArgumentException("No axon worker tag provided"));
        } else {
            final Bundle bundle = new Bundle();
            // Only String and Boolean values are copied; null values and every other type are
            // skipped, e.g. input {forced: true, count: 3} yields a Bundle holding only forced.
            for (Map.Entry<String, Object> e : getInputData().getKeyValueMap().entrySet()) {
                final String key = e.getKey();
                final Object value = e.getValue();
                if (value == null) {
                    continue;
                }
                if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else {
                    value.getClass().getSimpleName();
                }
            }
            subscriber.onSuccess(bundle);
        }
    }

    private static boolean isOtherTag(String it) throws Exception {
        // Drops tags equal to "com.cyletec.jobs.DelegatingWorker" or to this class's simple name,
        // so only the other tags, such as the ones JobScheduler adds, are used to look up the job.
        return !it.equals("com.cyletec.jobs.DelegatingWorker") && !it.equals(DelegatingWorker.class.getSimpleName());
    }
}
