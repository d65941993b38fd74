/*
 * Carries one snapshot of a user's state with its location accuracy and attributes, display texts,
 * point of interest, source, timestamp, session and string extras. All values are set in the
 * constructors and only read afterwards, since no setter exists. The shorter constructor delegates
 * with session id 1.
 */
package com.cyletec;

import com.cyletec.model.domain.context.LocationAttributes;
import com.cyletec.model.domain.context.UserState;
import com.cyletec.model.domain.context.UserStateIdleType;
import com.cyletec.model.domain.journey.VibePoi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserStateSnapshot {
    private final VibePoi poi;
    /**
     * Holds its own copy of the caller's extras, so later changes to the caller's map are not seen
     * here.
     */
    private final Map<String, String> extras;
    /**
     * Stored as given, with no range check.
     */
    private double accuracy;
    private long timestamp;
    private LocationAttributes attributes;
    private String sourceId;
    private String primaryText;
    private String secondaryText;
    private UserStateIdleType idleType;
    private long sessionId;
    private UserState userState;

    public UserStateSnapshot(UserState userState,
                             UserStateIdleType idleType,
                             double accuracy,
                             String primaryText,
                             String secondaryText,
                             VibePoi poi,
                             String sourceId,
                             long timestamp,
                             LocationAttributes attributes,
                             Map<String, String> extras) {
        // Used when the caller has no session id; the snapshot then reports 1.
        this(1, userState, idleType, accuracy, primaryText, secondaryText, poi, sourceId, timestamp, attributes, extras);
    }

    public UserStateSnapshot(long sessionId,
                             UserState userState,
                             UserStateIdleType idleType,
                             double accuracy,
                             String primaryText,
                             String secondaryText,
                             VibePoi poi,
                             String sourceId,
                             long timestamp,
                             LocationAttributes attributes,
                             Map<String, String> extras) {
        // ConcurrentHashMap rejects null keys and values, so putAll throws NullPointerException if
        // the given map holds any.
        this.extras = new ConcurrentHashMap<>();

        this.sessionId = sessionId;
        this.userState = userState;
        this.idleType = idleType;
        this.accuracy = accuracy;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.poi = poi;
        this.sourceId = sourceId;
        this.timestamp = timestamp;
        this.attributes = attributes;

        // A null map leaves extras empty rather than null, so getExtras never returns null.
        if (extras != null)
            this.extras.putAll(extras);
    }

    /**
     * Returns the internal map itself, so edits by callers change this snapshot; the map type
     * allows concurrent reads and writes.
     */
    public Map<String, String> getExtras() {
        return extras;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getSessionId() {
        return sessionId;
    }

    public UserStateIdleType getIdleType() {
        return idleType;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public String getSourceId() {
        return sourceId;
    }

    public LocationAttributes getAttributes() {
        return attributes;
    }

    public VibePoi getPoi() {
        return poi;
    }

    public UserState getUserState() {
        return userState;
    }
}
