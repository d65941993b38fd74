// Stand-in for the AT Internet SDK's Tracker (see ATInternet.java).
package com.atinternet.tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the real SDK's hits, a stored hit carries only the site, level 2 and screen name; a
 * missing config key shows up in it as the text null.
 */
public class Tracker {

    private final Map<String, Object> config = new HashMap<>();
    private final Context context = new Context();
    private final Screens screens = new Screens(this);
    private final List<String> sentHits = new ArrayList<>();

    public void setConfig(HashMap<String, Object> conf, SetConfigCallback callback, boolean... sync) {
        synchronized (config) {
            config.putAll(conf);
        }
        if (callback != null) {
            callback.setConfigEnd();
        }
    }

    public Map<String, Object> getConfig() {
        synchronized (config) {
            return new HashMap<>(config);
        }
    }

    public Context Context() {
        return context;
    }

    public Screens Screens() {
        return screens;
    }

    /** Hits built by sendView, oldest first. */
    public List<String> getSentHits() {
        synchronized (sentHits) {
            return Collections.unmodifiableList(new ArrayList<>(sentHits));
        }
    }

    void send(String screenName) {
        final Map<String, Object> conf = getConfig();
        final String hit = "https://" + conf.get("logSSL") + "." + conf.get("domain") + conf.get("pixelPath")
                + "?s=" + conf.get("site") + "&s2=" + context.getLevel2() + "&p=" + screenName;
        synchronized (sentHits) {
            sentHits.add(hit);
        }
    }
}
