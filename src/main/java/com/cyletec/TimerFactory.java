package com.cyletec;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TimerFactory {

    private static final String TAG = ExpiryTimer.class.getSimpleName();

    /**
     * Start a new instance of a timer.
     *
     * @param action   The action to execute.
     * @param duration The duration of the timer. Passing a zero or negative duration runs the action right away.
     * @return The instance of the timer.
     */
    public ExpiryTimer startTimer(Action action, org.joda.time.Duration duration) {
        // ExpiryTimer treats the value passed here as milliseconds.
        return new ExpiryTimer(
                Completable.fromAction(action),
                duration.getMillis()
        );
    }

    /**
     * Runs its action at most once; the pending work is held only in disposables, so clearing them
     * cancels it.
     */
    public final class ExpiryTimer {

        private final CompositeDisposable disposables = new CompositeDisposable();
        private boolean disposed = false;

        private ExpiryTimer(Completable action, long delay) {
            // A zero or negative delay skips the timer, and the action runs straight away on the
            // scheduler.
            if (delay > 0) {
                this.disposables.add(Completable.timer(delay, TimeUnit.MILLISECONDS, Schedulers.computation())
                        .andThen(action)
                        .doOnComplete(() -> markFired())
                        .subscribe(
                                () -> {},
                                (throwable) -> Logger.getLogger(TAG).log(Level.WARNING, "Timer action failed", throwable)
                        ));
            } else {
                this.disposables.add(action.subscribeOn(Schedulers.trampoline())
                        .doOnComplete(() -> markFired())
                        .subscribe(
                                () -> {},
                                (throwable) -> Logger.getLogger(TAG).log(Level.WARNING, "Timer action failed", throwable)
                        ));
            }
        }

        /**
         * Runs only after the action completes without error. After this, dispose() does nothing.
         */
        private void markFired() {
            disposables.dispose();
            disposed = true;
        }

        /**
         * Abort the timer's execution if it has not fired yet.
         */
        public void dispose() {
            if (!disposed) {
                disposables.dispose();
            }
        }
    }
}
