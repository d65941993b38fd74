// Stand-in for the AT Internet SDK's screen hit (see ATInternet.java).
package com.atinternet.tracker;

public class Screen {

    private final Tracker tracker;
    private final String name;

    Screen(Tracker tracker, String name) {
        this.tracker = tracker;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendView() {
        tracker.send(name);
    }
}
