/*
 * Runs onRunJob on a whole-minute grid. start sets the running flag, drops any earlier
 * subscription and schedules a repeating tick. stop clears the flag and disposes the subscription.
 * A subclass supplies onRunJob and may ask for one extra run at start.
 */
package com.cyletec.utils.impls;

import com.cyletec.utils.extensions.common.RxKt;

import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public abstract class MinutelyTask {
    private boolean isTaskRunning;
    private Disposable periodicDisposable;
    private final boolean runImmediately;

    public MinutelyTask() {
        this(false);
    }

    public MinutelyTask(boolean runImmediately) {
        this.runImmediately = runImmediately;
    }

    private final void startInternal() {
        // This run happens synchronously on the caller's thread, before any tick is scheduled.
        if (this.runImmediately) {
            onRunJob();
        }
        Disposable disposable = this.periodicDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        // first tick at the start of the next minute, then every 60 seconds
        this.periodicDisposable = RxKt.getIntervalSchedulers((long) (60 - Calendar.getInstance().get(13)), 60L, TimeUnit.SECONDS).subscribe(tick -> {
            // Ticks do work only while start's flag is still set.
            if (this.isTaskRunning) {
                onRunJob();
            }
        });
    }

    public abstract void onRunJob();

    public void start() {
        this.isTaskRunning = true;
        Disposable disposable = this.periodicDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        startInternal();
    }

    public void stop() {
        this.isTaskRunning = false;
        Disposable disposable = this.periodicDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        this.periodicDisposable = null;
    }
}
