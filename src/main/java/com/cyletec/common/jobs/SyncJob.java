/*
 * Logs out the client session and reports true when logout completes and false when it fails;
 * SyncJobFactory holds one session and passes it to every job it creates.
 */
package com.cyletec.common.jobs;

import android.os.Bundle;

import com.cyletec.ClientSession;

import io.reactivex.Single;

/**
 * Job which runs {@link ClientSession#logout()} and reports the outcome
 */
public class SyncJob implements Job {

    private final ClientSession service;

    private SyncJob(ClientSession service) {
        this.service = service;
    }

    private static void acceptResult(Boolean result) throws Exception {
    }

    private static void acceptError(Throwable error) throws Exception {
    }

    @Override
    public Single<Boolean> run(Bundle params) {
        final Single<Boolean> error = Single.just(true);
        // andThen emits true only after logout completes, and any logout error is turned into
        // false, so callers never receive an error from this job.
        return service.logout().andThen(error)
                .doOnSuccess(SyncJob::acceptResult)
                .doOnError(SyncJob::acceptError)
                .onErrorReturnItem(false);
    }

    /**
     * The job factory
     */
    public static class SyncJobFactory implements JobFactory {

        private final ClientSession service;

        public SyncJobFactory(ClientSession service) {
            this.service = service;
        }

        @Override
        public Job create() {
            // Each call returns a new job that shares this factory's session.
            return new SyncJob(service);
        }
    }
}
