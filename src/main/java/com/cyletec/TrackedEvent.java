/*
 * Wraps one Metric for the metric store together with a mutable count, which starts at 0.
 */
package com.cyletec;

public class TrackedEvent {

    private final Metric event;
    private int count;

    public TrackedEvent(Metric event) {
        this.event = event;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Metric getEvent() {
        return event;
    }
}
