// Stand-in for the AT Internet SDK's screen helper (see ATInternet.java).
package com.atinternet.tracker;

public class Screens {

    private final Tracker tracker;

    Screens(Tracker tracker) {
        this.tracker = tracker;
    }

    public Screen add(String name) {
        return new Screen(tracker, name);
    }
}
