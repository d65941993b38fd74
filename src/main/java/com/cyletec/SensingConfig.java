package com.cyletec;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Configuration for sensing service.
 */
public class SensingConfig {
    /**
     * Maximum number of monitored regions.
     */
    @SerializedName(value = "monitoredRegions")
    private final int monitoredRegions;

    /**
     * Maximum number of connected regions.
     */
    @SerializedName(value = "connectedRegions")
    private final int connectedRegions;

    /**
     * The default constructor sets 15 * 60L * 1000 = 900,000; the L suffix keeps the product in
     * long arithmetic.
     */
    @SerializedName(value = "maxUploadInterval")
    private final long maxUploadInterval;

    @SerializedName(value = "minUploadInterval")
    private final long minUploadInterval;

    @SerializedName(value = "journeyIntentLocationMonitorEnabled")
    private final boolean journeyIntentLocationMonitorEnabled;

    @SerializedName(value = "geohashCharacterPrecision")
    private final int geohashCharacterPrecision;

    /**
     * Initialised here so the set is never null after either constructor, even when null beacons
     * are passed in.
     */
    @SerializedName(value = "knownBeacons")
    private final Set<String> knownBeacons = new HashSet<>();

    @SerializedName(value = "beaconRangingInterval")
    private final long beaconRangingInterval;

    @SerializedName(value = "foregroundBurstingEnabled")
    private final boolean foregroundBurstingEnabled;

    @SerializedName(value = "checkedInBurstingEnabled")
    private final boolean checkedInBurstingEnabled;

    @SerializedName(value = "foregroundBurstingContinuationInterval")
    private final long foregroundBurstingContinuationInterval;

    /**
     * Both continuation intervals default to 0 in the no-argument constructor.
     */
    @SerializedName(value = "singleShotBurstingContinuationInterval")
    private final long singleShotBurstingContinuationInterval;

    /**
     * Constructor with default values.
     */
    SensingConfig() {
        // Gson calls a no-argument constructor when one exists, so fields missing from the JSON
        // keep these values instead of becoming 0 or false. The defaults are 14 monitored regions,
        // 7 connected, a 900,000 and 120,000 upload-interval pair, precision 4, no beacons and a
        // 5000 ranging interval.
        this(14, 7, 15 * 60L * 1000, 2 * 60L * 1000, false, 4,
                null, 5000, false, false, 0,0);
    }

    /**
     * Constructor.
     * @param monitoredRegions
     *  Maximum number of regions to be monitored.
     * @param connectedRegions
     *  Maximum number of connected regions.
     * @param maxUploadInterval
     *  Maximum interval between uploads.
     * @param minUploadInterval
     *  Minimum interval between uploads.
     * @param journeyIntentLocationMonitorEnabled
     *  Whether the journey intent location monitor is enabled.
     * @param geohashCharacterPrecision
     *  Geohash character precision.
     * @param knownBeacons
     *  List of beacon identifiers to be used for scanning.
     * @param beaconRangingInterval
     *  Beacon ranging interval.
     * @param foregroundBurstingEnabled
     *  Whether foreground location bursting is enabled.
     * @param checkedInBurstingEnabled
     *  Whether checked in location bursting is enabled.
     * @param foregroundBurstingContinuationInterval
     *  Interval between location entries for when foreground bursting is active.
     * @param singleShotBurstingContinuationInterval
     *  Interval between location entries for when single shot location updates are active.
     */
    public SensingConfig(final int monitoredRegions,
                         final int connectedRegions,
                         final long maxUploadInterval,
                         final long minUploadInterval,
                         final boolean journeyIntentLocationMonitorEnabled,
                         final int geohashCharacterPrecision,
                         final Collection<String> knownBeacons,
                         final long beaconRangingInterval,
                         final boolean foregroundBurstingEnabled,
                         final boolean checkedInBurstingEnabled,
                         final long foregroundBurstingContinuationInterval,
                         final long singleShotBurstingContinuationInterval) {
        this.monitoredRegions = monitoredRegions;
        this.connectedRegions = connectedRegions;
        this.maxUploadInterval = maxUploadInterval;
        this.minUploadInterval = minUploadInterval;
        this.journeyIntentLocationMonitorEnabled = journeyIntentLocationMonitorEnabled;
        this.geohashCharacterPrecision = geohashCharacterPrecision;
        // Entries are copied into this config's own set, so later changes to the caller's
        // collection do not reach it. Duplicate identifiers collapse to one, and null means no
        // beacons.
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
     * Gets the beacon ranging interval.
     * @return Interval for beacon ranging.
     */
    public long getBeaconRangingInterval() {
        return beaconRangingInterval;
    }

    /**
     * Interval between location data entries when foreground location bursting is active.
     * @return Interval between location data entries.
     */
    public long getForegroundBurstingContinuationInterval() {
        return foregroundBurstingContinuationInterval;
    }

    /**
     * Beacon Identifiers to be used for scanning.
     * @return readonly set of beacon identifiers.
     */
    public Set<String> getKnownBeacons() {
        // The view is read-only: writing to it throws UnsupportedOperationException. It still
        // reflects the backing set.
        return Collections.unmodifiableSet(knownBeacons);
    }

    /**
     * Maximum number of connected regions.
     * @return
     * maximum number of connected regions.
     */
    public int getConnectedRegions() {
        return connectedRegions;
    }

    /**
     * Maximum interval between uploads.
     * @return
     * maximum interval between uploads.
     */
    public long getMaxUploadInterval() {
        return maxUploadInterval;
    }

    /**
     * Minimum interval between uploads.
     * @return
     * minimum interval between uploads.
     */
    public long getMinUploadInterval() {
        return minUploadInterval;
    }

    /**
     * Interval between location data entries when single shot location updates are active.
     * @return Interval between location data entries.
     */
    public long getSingleShotBurstingContinuationInterval() {
        return singleShotBurstingContinuationInterval;
    }

    /**
     * Maximum number of regions to be monitored.
     * @return
     * maximum number of regions to be monitored.
     */
    public int getMonitoredRegions() {
        return monitoredRegions;
    }


    /**
     * @return true iff location bursting for checked-in mode is enabled
     */
    public boolean isCheckedInBurstingEnabled() {
        return checkedInBurstingEnabled;
    }

    /**
     * @return true iff foreground location bursting is enabled
     */
    public boolean isForegroundBurstingEnabled() {
        return foregroundBurstingEnabled;
    }

    /**
     * Whether the journey intent location monitor is enabled.
     * @return true if the journey intent location monitor is enabled.
     */
    public boolean isJourneyIntentLocationMonitorEnabled() {
        return journeyIntentLocationMonitorEnabled;
    }
}
