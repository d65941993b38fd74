// Stand-in for the AT Internet tracker SDK (com.atinternet:tracker, not served): the members the app calls,
// with the real SDK's names. Trackers are kept by name; a view hit is built from the tracker's configuration
// and kept in the tracker's list of sent hits instead of going to the AT Internet collection servers.
package com.atinternet.tracker;

import java.util.HashMap;
import java.util.Map;

public class ATInternet {

    private static final ATInternet INSTANCE = new ATInternet();

    private final Map<String, Tracker> trackers = new HashMap<>();

    public static ATInternet getInstance() {
        return INSTANCE;
    }

    public synchronized Tracker getTracker(String name) {
        Tracker tracker = trackers.get(name);
        if (tracker == null) {
            tracker = new Tracker();
            trackers.put(name, tracker);
        }
        return tracker;
    }
}
