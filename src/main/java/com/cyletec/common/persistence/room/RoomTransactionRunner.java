/*
 * Runs a Completable's work synchronously inside one Room transaction. On subscription,
 * wrapRequest's Completable locks on the database object, opens a transaction and blocks until the
 * request finishes or 60 seconds pass, holding the lock the whole time. A timeout or an error from
 * the request propagates out of the transaction, so the transaction is not marked successful.
 */
package com.cyletec.common.persistence.room;

import com.cyletec.RequestWrapper;

import java.util.concurrent.TimeUnit;

public class RoomTransactionRunner implements RequestWrapper {
    private final androidx.room.RoomDatabase db;

    public RoomTransactionRunner(androidx.room.RoomDatabase database) {
        this.db = database;
    }

    @Override
    public io.reactivex.Completable wrapRequest(io.reactivex.Completable request) {
        return runAsCompletable(() -> awaitCompletion(request));
    }

    public io.reactivex.Completable runAsCompletable(Runnable task) {
        return io.reactivex.Completable.fromAction(() -> runExclusive(task));
    }

    private void runExclusive(Runnable task) throws Exception {
        synchronized (this.db) {
            // An already open transaction gives an IllegalStateException, which the Completable
            // reports as an error.
            if (!this.db.inTransaction()) {
                this.db.runInTransaction(task);
            } else {
                throw new IllegalStateException("database already in transaction, unable to continue");
            }
        }
    }

    private static void awaitCompletion(io.reactivex.Completable request) {
        request.timeout(60, TimeUnit.SECONDS).blockingAwait();
    }
}
