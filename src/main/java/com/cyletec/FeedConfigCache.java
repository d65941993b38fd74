/*
 * Keeps a small feed configuration in a JSON store that comes from ServiceFactory, plus an
 * in-memory copy that is only touched while holding the store's monitor. The configuration is a
 * single events string. Reads go through loadFeed, which fills the copy from the store on first
 * use and otherwise falls back to an empty FeedConfig. Writes go through saveFeed, which replaces
 * the copy and writes it through. The constructor moves a value left in an older SharedPreferences
 * file into the store. setEvents joins a list into one semicolon-separated string, and getEvents
 * returns that string.
 */
package com.cyletec;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FeedConfigCache {
    /**
     * Backing store, and also the lock object for every read or write of cachedFeed.
     */
    private final Channel<FeedConfig> store;

    /**
     * Null means not yet loaded, or cleared by saveFeed(null).
     */
    private FeedConfig cachedFeed;

    /**
     * A non-null feed is cached and written through; a write IOException is dropped, so the cache
     * can hold a value the store lacks. A null feed writes nothing and only calls store.hasNext()
     * when store.isFinished() is true.
     */
    private void saveFeed(FeedConfig feed) {
        synchronized (store) {
            cachedFeed = feed;
            if (feed == null) {
                if (store.isFinished()) {
                    store.hasNext();
                }
            } else {
                try {
                    store.write(feed);
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * The store is read only when the copy is null and store.isFinished() is true. A failed read
     * or an unfinished store leaves a new FeedConfig cached, so getEvents returns "" rather than
     * null.
     */
    private FeedConfig loadFeed() {
        synchronized (store) {
            if (cachedFeed == null) {
                if (store.isFinished()) {
                    try {
                        cachedFeed = store.read();
                    } catch (IOException ignore) {
                    }
                }
            }
            if (cachedFeed == null) {
                cachedFeed = new FeedConfig();
            }
            return cachedFeed;
        }
    }

    public FeedConfigCache(Context context, ServiceFactory serviceFactory) {
        this.store = serviceFactory.create("cyletec_feed.json", FeedConfig.class, "com.cyletec.config");
        // The legacy file's existence is the only trigger for the migration below.
        File oldSharedPrefs = new File(Environment.getDataDirectory(), "data/" + context.getPackageName() + "/shared_prefs/feed_config.xml");
        if (oldSharedPrefs.exists()) {
            // Deletion is only scheduled for normal JVM termination, so the file stays in place
            // and this branch can run again on the next construction.
            oldSharedPrefs.deleteOnExit();
            SharedPreferences sharedPreferences = context.getSharedPreferences("feed_config", Context.MODE_PRIVATE);
            if (sharedPreferences.contains("events")) {
                String events = sharedPreferences.getString("events", "");
                FeedConfigCache.FeedConfig feed = new FeedConfigCache.FeedConfig();
                feed.events = events;
                try {
                    store.write(feed);
                    // Preferences are cleared only after the store write succeeds, so a failed
                    // write leaves the old value for the next construction to try again.
                    sharedPreferences.edit().clear().apply();
                } catch (IOException ignore) {
                }
            }
        }
    }

    public String getEvents() {
        return loadFeed().events;
    }

    public void setEvents(List<String> events) {
        // A null or empty list clears the cache instead of storing an empty string.
        if (events == null || events.isEmpty()) {
            saveFeed(null);
        } else {
            FeedConfig feed = loadFeed();
            // For example, ["a", "b"] becomes "a;b"; the cached instance itself is mutated and
            // then written.
            feed.events = TextUtils.join(";", events);
            saveFeed(feed);
        }
    }

    /**
     * The events field defaults to "", so a fresh instance reads as an empty feed.
     */
    static class FeedConfig {
        @SerializedName("events")
        String events = "";
    }
}
