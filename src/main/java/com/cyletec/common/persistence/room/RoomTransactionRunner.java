package com.cyletec.common.persistence.room;

import com.cyletec.RequestWrapper;

import java.util.concurrent.TimeUnit;

public class RoomTransactionRunner implements RequestWrapper {
    private final androidx.room.k_2 db;

    public RoomTransactionRunner(androidx.room.k_2 database) {
        this.db = database;
    }

    @Override
    public g.a.c_2 wrapRequest(g.a.c_2 request) {
        return runAsCompletable(() -> awaitCompletion(request));
    }

    public g.a.c_2 runAsCompletable(Runnable task) {
        return g.a.c_2.e(() -> runExclusive(task));
    }

    /**
     * The lock on db covers the check and the whole transaction. If a transaction is already open,
     * this fails with IllegalStateException instead of nesting, and a long task blocks every other
     * caller waiting on db.
     */
    private void runExclusive(Runnable task) throws Exception {
        synchronized (this.db) {
            if (!this.db.inTransaction()) {
                this.db.runInTransaction(task);
            } else {
                throw new IllegalStateException("database already in transaction, unable to continue");
            }
        }
    }

    private static void awaitCompletion(g.a.c_2 request) {
        request.b(60, TimeUnit.SECONDS).c();
    }
}
