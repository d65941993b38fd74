/*
 * Holds geofence and beacon monitoring settings that Gson reads from JSON, with custom adapters
 * for durations, booleans and the beacon list. When Gson builds it, the private no-argument
 * constructor supplies the defaults, and only the keys present in the JSON overwrite them.
 * Durations are stored as Joda Duration values and exposed as milliseconds. validate() checks the
 * limits and throws on the first value out of range.
 */
package com.cyletec;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import org.joda.time.Duration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Configuration of geofence monitoring behavior.
 */
public class RegionMonitoringConfig {

    /**
     * validate() requires this to be zero or more and at least maxConnectedRegions.
     */
    @SerializedName("maxPlaceRegions")
    private final int maxPlaceRegions;

    @SerializedName("maxConnectedRegions")
    private final int maxConnectedRegions;

    /**
     * validate() accepts only 1 to 12.
     */
    @SerializedName("geohashLength")
    private final int geohashLength;

    @SerializedName("maxUploadInterval")
    @JsonAdapter(DurationDeserializer.class)
    private final Duration maxUploadInterval;

    @SerializedName("minUploadInterval")
    @JsonAdapter(DurationDeserializer.class)
    private final Duration minUploadInterval;

    /**
     * Starts as an empty list, so it stays empty when the JSON omits the key or the constructor
     * receives null.
     */
    @SerializedName("knownBeacons")
    @JsonAdapter(StringListAdapter.class)
    private final List<String> knownBeacons = new ArrayList<>();

    @SerializedName("beaconRangingInterval")
    @JsonAdapter(DurationDeserializer.class)
    private final Duration beaconRangingInterval;

    @SerializedName("journeyIntentLocationMonitor")
    @JsonAdapter(BooleanDeserializer.class)
    private final boolean journeyIntentLocationMonitor;

    @SerializedName("foregroundBurstingEnabled")
    @JsonAdapter(BooleanDeserializer.class)
    private final boolean foregroundBurstingEnabled;

    @SerializedName("checkedInBurstingEnabled")
    @JsonAdapter(BooleanDeserializer.class)
    private final boolean checkedInBurstingEnabled;

    @SerializedName("foregroundBurstingContinuationInterval")
    @JsonAdapter(DurationDeserializer.class)
    private final Duration foregroundBurstingContinuationInterval;

    @SerializedName("singleShotBurstingContinuationInterval")
    @JsonAdapter(DurationDeserializer.class)
    private final Duration singleShotBurstingContinuationInterval;

    /**
     * Defaults: 14 place regions, 7 connected regions, a maximum upload interval of 900000 ms (15
     * minutes) and a minimum of 120000 ms (2 minutes). The remaining defaults are geohash length
     * 4, no beacons, 5000 ms beacon ranging, every flag false and both continuation intervals
     * zero. Arguments follow the constructor's order, not the field order, so the first false is
     * journeyIntentLocationMonitor and 4 is the geohash length. These defaults pass validate().
     */
    @SuppressWarnings("unused")
    private RegionMonitoringConfig() {
        this(
                14,
                7,
                new Duration(900000L),
                new Duration(120000L),
                false,
                4,
                null,
                new Duration(5000L),
                false,
                false,
                Duration.ZERO,
                Duration.ZERO
        );
    }

    /**
     * Stores the values without checking them; call validate() to enforce the limits. Duration
     * arguments must not be null, because the millisecond getters and validate() call getMillis()
     * on them.
     */
    public RegionMonitoringConfig(
            final int maxPlaceRegions,
            final int maxConnectedRegions,
            final Duration maxUploadInterval,
            final Duration minUploadInterval,
            final boolean journeyIntentLocationMonitor,
            final int geohashLength,
            final Collection<String> knownBeacons,
            final Duration beaconRangingInterval,
            final boolean foregroundBurstingEnabled,
            final boolean checkedInBurstingEnabled,
            final Duration foregroundBurstingContinuationInterval,
            final Duration singleShotBurstingContinuationInterval) {
        this.maxPlaceRegions = maxPlaceRegions;
        this.maxConnectedRegions = maxConnectedRegions;
        this.maxUploadInterval = maxUploadInterval;
        this.minUploadInterval = minUploadInterval;
        this.journeyIntentLocationMonitor = journeyIntentLocationMonitor;
        this.geohashLength = geohashLength;

        // A null collection leaves the list empty. Otherwise the entries are copied, so later
        // changes to the caller's collection do not reach this config.
        if (knownBeacons != null) {
            this.knownBeacons.addAll(knownBeacons);
        }
        this.beaconRangingInterval = beaconRangingInterval;
        this.foregroundBurstingEnabled = foregroundBurstingEnabled;
        this.checkedInBurstingEnabled = checkedInBurstingEnabled;
        this.foregroundBurstingContinuationInterval = foregroundBurstingContinuationInterval;
        this.singleShotBurstingContinuationInterval = singleShotBurstingContinuationInterval;
    }

    /**
     * Interval getters return milliseconds, e.g. the default ranging interval gives 5000.
     */
    public long getBeaconRangingInterval() {
        return beaconRangingInterval.getMillis();
    }

    public long getForegroundBurstingContinuationInterval() {
        return foregroundBurstingContinuationInterval.getMillis();
    }

    public int getGeohashLength() {
        return geohashLength;
    }

    /**
     * Returns a read-only view that still reflects the internal list.
     */
    public List<String> getKnownBeacons() {
        return Collections.unmodifiableList(knownBeacons);
    }

    public int getMaxConnectedRegions() {
        return maxConnectedRegions;
    }

    public long getMaxUploadInterval() {
        return maxUploadInterval.getMillis();
    }

    public long getMinUploadInterval() {
        return minUploadInterval.getMillis();
    }

    public long getSingleShotBurstingContinuationInterval() {
        return singleShotBurstingContinuationInterval.getMillis();
    }

    public int getMaxPlaceRegions() {
        return maxPlaceRegions;
    }

    public boolean isCheckedInBurstingEnabled() {
        return checkedInBurstingEnabled;
    }

    public boolean isForegroundBurstingEnabled() {
        return foregroundBurstingEnabled;
    }

    public boolean isJourneyIntentLocationMonitor() {
        return journeyIntentLocationMonitor;
    }

    /**
     * Returns true when every check passes and throws IllegalArgumentException at the first failed
     * one, so it never returns false.
     */
    public boolean validate() {
        // Validate registration limits
        if (maxConnectedRegions < 0 || maxPlaceRegions < 0 || maxConnectedRegions > maxPlaceRegions) {
            // For example, 7 connected with 14 place regions passes, and zero for both passes too.
            // 15 connected with 14 place regions fails, as does any negative value.
            throw new IllegalArgumentException("Region monitoring limits invalid");
        }

        // Validate upload intervals
        if (maxUploadInterval.getMillis() <= 0) {
            // The two upload intervals are each checked only for being positive, independently of
            // each other.
            throw new IllegalArgumentException("Max upload interval must be larger than zero");
        }
        if (minUploadInterval.getMillis() <= 0) {
            throw new IllegalArgumentException("Min upload interval must be larger than zero");
        }

        // Validate geohash precision
        if (geohashLength <= 0 || geohashLength > 12) {
            // Accepts 1 to 12 inclusive: the default 4 passes, while 0 or 13 throws.
            throw new IllegalArgumentException("Invalid geohash precision, value must be larger than zero and less"
                    + " than or equal to twelve");
        }

        // Validate beacon ranging interval
        if (beaconRangingInterval.getMillis() <= 0) {
            // Must be strictly positive, unlike the continuation intervals below.
            throw new IllegalArgumentException("Beacon ranging interval must be larger than zero");
        }

        // Validate continuation intervals
        if (foregroundBurstingContinuationInterval.getMillis() < 0) {
            // Zero is allowed here and is what the defaults use. Only a negative interval throws.
            throw new IllegalArgumentException("Foreground bursting continuation interval must be zero or larger");
        }
        if (singleShotBurstingContinuationInterval.getMillis() < 0) {
            throw new IllegalArgumentException("Single shot bursting continuation interval must be zero or larger");
        }

        return true;
    }
}
