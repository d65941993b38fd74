package com.cyletec;

import io.reactivex.functions.Action;

class ScheduleTask implements Action {
    final UserStateMonitor owner;
    final m.b.a.g_2 delay;

    ScheduleTask(UserStateMonitor owner, m.b.a.g_2 delay) {
        this.owner = owner;
        this.delay = delay;
    }

    @Override
    public void run() {
        this.owner.subscribeLocationUpdates();
        // Re-arms with the same delay after every run, so location updates repeat until
        // monitorSubscription is disposed.
        owner.monitorSubscription = owner.scheduler.startTimer(this, delay);
    }
}
