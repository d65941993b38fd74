/*
 * Runs the background tasks that track one active rental order. scheduleTasks records the rental's
 * riding start time and replaces any existing tasks with two subscriptions held in tasksBag. One
 * is a one-second ticker that broadcasts elapsed riding time. The other is a poller that refetches
 * the order and reports each result to the Delegate. The Delegate is read on each emission, so it
 * can be set or swapped at any time, and clearAllTasks stops both tasks.
 */
package com.cyletec.upstream.machine;

import com.cyletec.upstream.api.UpstreamSdkEvent;
import com.cyletec.upstream.model.UpstreamError;
import com.cyletec.upstream.model.UpstreamOrder;
import com.cyletec.upstream.model.UpstreamOrderDetail;
import com.cyletec.upstream.model.UpstreamRental;
import com.cyletec.upstream.repo.UpstreamRepo;
import com.cyletec.utils.impls.Optional;
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter;
import com.cyletec.utils.impls.broadcastcenter.Payload;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class EventTaskManager {

    /**
     * Matches the 10 second delay that UpdateOrderTimeoutMapper applies between order refreshes.
     */
    private static final long REFRESH_INTERVAL_IN_SEC = 10L;

    private Delegate delegate;
    private final UpstreamRepo upstreamRepo;
    /**
     * Owns the running task subscriptions; clearing it disposes all of them.
     */
    private final CompositeDisposable tasksBag;
    /**
     * Riding start in epoch milliseconds; while it is null the ticker broadcasts nothing.
     */
    private Long ordersStartedTimeStamp;
    public static final Companion Companion = new Companion(null);

    public EventTaskManager(UpstreamRepo upstreamRepo) {
        this.upstreamRepo = upstreamRepo;
        tasksBag = new CompositeDisposable();
    }

    public final void clearAllTasks() {
        tasksBag.clear();
    }

    public final Delegate getDelegate() {
        return delegate;
    }

    /**
     * Fetches the order on the io scheduler and turns any failure other than UpstreamError into an
     * empty Optional, so polling continues. It resubscribes 10 seconds after each completion and
     * delivers results on the main thread. An UpstreamError ends the stream and goes to the error
     * consumer.
     */
    public final Disposable getUpdateOrderTask(String orderId) {
        Disposable task = upstreamRepo.getOrder(orderId).subscribeOn(Schedulers.io()).map(OptionalOrderMapper.INSTANCE)
            .onErrorResumeNext(UpdateOrderErrorMapper.INSTANCE).observeOn(Schedulers.computation())
            .repeatWhen(UpdateOrderTimeoutMapper.INSTANCE).observeOn(AndroidSchedulers.mainThread()).subscribe(
            new Consumer<Optional<UpstreamOrder>>() {
                @Override
                public final void accept(Optional<UpstreamOrder> optionalOrder) {
                    UpstreamOrder order = optionalOrder.getValue();
                    // An empty value means a recoverable failure; it is skipped, and the next poll
                    // still runs.
                    if (order != null) {
                        Delegate delegate;
                        // An order that can no longer be monitored makes the delegate clean up
                        // state for this id; otherwise the delegate receives the fresh order.
                        // Polling is not stopped in either case.
                        if (!order.isAbleToMonitoring()) {
                            delegate = EventTaskManager.this.getDelegate();
                            if (delegate != null) {
                                delegate.cleanUpState(orderId);
                            }
                        } else {
                            delegate = EventTaskManager.this.getDelegate();
                            if (delegate != null) {
                                delegate.onOrderUpdated(order);
                            }
                        }
                    }
                }
            },
            new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable e) {
                    // An UpstreamError has already ended polling, so the delegate cleans up this
                    // order's state; other errors are ignored.
                    if (e instanceof UpstreamError) {
                        Delegate delegate = EventTaskManager.this.getDelegate();
                        if (delegate != null) {
                            delegate.cleanUpState(orderId);
                        }
                    }

                }
            });
        return task;
    }

    /**
     * Ticks at once and then every second; dropped ticks are harmless because each tick recomputes
     * elapsed time from the clock.
     */
    public final Disposable getUpdateTimeTask(String orderId) {
        Disposable task = Flowable.interval(0L, 1L, TimeUnit.SECONDS).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public final void accept(Long tick) {
                Long startedTimeStamp = EventTaskManager.this.ordersStartedTimeStamp;
                if (startedTimeStamp != null) {
                    long ordersStartedTimeStamp = startedTimeStamp.longValue();

                    // Elapsed time is now minus start: with a start of 1,000,000 ms and a current
                    // time of 1,065,000 ms, it broadcasts 65,000 ms for this order.
                    LocalBroadcastCenter.INSTANCE.broadcast(
                            UpstreamSdkEvent.ORDER_MONITORING_TIME_UPDATED.name(),
                            new Payload(new Pair<>(orderId,
                                    Long.valueOf(new Date().getTime() - ordersStartedTimeStamp)))
                    );
                }

            }
        });
        return task;
    }

    /**
     * Only rental orders start tasks; for any other detail type, the tasks already running are
     * left untouched.
     */
    public final void scheduleTasks(UpstreamOrder order) {
        UpstreamOrderDetail rentalDetails = order.getRentalDetails();
        UpstreamRental rental = rentalDetails instanceof UpstreamRental ? (UpstreamRental) rentalDetails : null;
        if (rental != null) {
            // Set before the ticker starts, because its first tick fires immediately and reads
            // this field.
            this.ordersStartedTimeStamp = rental.getStartRidingTimeInMillis();
            CompositeDisposable tasks = this.tasksBag;
            // Disposes the previous order's tasks first, so only one order is tracked at a time.
            tasks.clear();
            tasks.add(this.getUpdateTimeTask(order.getOrderId()));
            tasks.add(this.getUpdateOrderTask(order.getOrderId()));
        }

    }

    public final void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Has no members beyond its constructors; the marker overload delegates to the private one.
     */
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Receives polling results on the main thread.
     */
    public interface Delegate {
        void onOrderUpdated(UpstreamOrder order);

        void cleanUpState(String orderId);
    }
}
