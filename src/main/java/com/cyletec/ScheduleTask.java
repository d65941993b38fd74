/*
 * Self-repeating action. Each run subscribes the owner to location updates, then stores in the
 * owner a new timer that runs this same task again after the delay.
 */
package com.cyletec;

import io.reactivex.functions.Action;

class ScheduleTask implements Action {
    final UserStateMonitor owner;
    final org.joda.time.Duration delay;

    ScheduleTask(UserStateMonitor owner, org.joda.time.Duration delay) {
        this.owner = owner;
        this.delay = delay;
    }

    @Override
    public void run() {
        this.owner.subscribeLocationUpdates();
        owner.monitorSubscription = owner.scheduler.startTimer(this, delay);
    }
}
