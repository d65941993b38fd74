package com.cyletec;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * A batch of events for upload.
 */
public class EventBatch {

    /**
     * Every list is final, created empty and filled only in the constructor, so no getter ever
     * returns null.
     */
    @JsonAdapter(ListJsonAdapter.class)
    @SerializedName("applicationEvents")
    private final List<TimedEvent> applicationEvents = new ArrayList<>();

    @JsonAdapter(ListJsonAdapter.class)
    @SerializedName("batteryLevels")
    private final List<BatteryEvent> batteryLevels = new ArrayList<>();

    @JsonAdapter(ListJsonAdapter.class)
    @SerializedName("batteryStates")
    private final List<BatteryStateRecord> batteryStates = new ArrayList<>();

    @JsonAdapter(ListJsonAdapter.class)
    @SerializedName("beacons")
    private final List<BeaconInfo> beacons = new ArrayList<>();

    @JsonAdapter(ListJsonAdapter.class)
    @SerializedName("logs")
    private final List<Interval> logs = new ArrayList<>();

    @JsonAdapter(ListJsonAdapter.class)
    @SerializedName("locations")
    private final List<LocationData> locations = new ArrayList<>();

    @JsonAdapter(ListJsonAdapter.class)
    @SerializedName("sensingStates")
    private final List<SensorStatus> sensingStates = new ArrayList<>();

    @JsonAdapter(ListJsonAdapter.class)
    @SerializedName("motions")
    private final List<UserActivityEntity> motions = new ArrayList<>();

    @JsonAdapter(ListJsonAdapter.class)
    @SerializedName("pedometers")
    private final List<PedometerRecord> pedometers = new ArrayList<>();

    @JsonAdapter(ListJsonAdapter.class)
    @SerializedName("pressures")
    private final List<PressureSample> pressures = new ArrayList<>();

    @JsonAdapter(ListJsonAdapter.class)
    @SerializedName("regionEvents")
    private final List<GeofenceEvent> regionEvents = new ArrayList<>();

    @JsonAdapter(ListJsonAdapter.class)
    @SerializedName("visits")
    private final List<VisitEntity> visits = new ArrayList<>();

    /**
     * The only field that can be null: the constructor stores whatever is passed.
     */
    @SerializedName("uuid")
    private final UUID uuid;

    /**
     * Private no-args constructor which is used by GSON only.
     */
    private EventBatch() {
        // Gson calls this and then sets fields from the JSON, so a key missing from the JSON
        // leaves its list empty instead of null.
        this(new UUID(0, 0), null, null, null, null, null, null, null, null, null, null, null, null);
    }

    /**
     * Internal constructor of the event batch.
     *
     * @param applicationEvents the list of application events
     * @param batteryLevels     the list of battery levels
     * @param batteryStates     the list of battery state changes
     * @param beacon            the list of seen beacons
     * @param locations         the list of locations
     * @param sensingStates     the list of sensing status changes
     * @param pedometers        the list of pedometer records
     * @param visits            the list of the visits
     * @param motions           the list of motions
     * @param pressure          the list of pressure samples
     * @param regionEvents      the list of region events
     */
    public EventBatch(
            UUID uuid,
            List<TimedEvent> applicationEvents,
            List<BatteryEvent> batteryLevels,
            List<BatteryStateRecord> batteryStates,
            List<BeaconInfo> beacon,
            List<Interval> logs,
            List<LocationData> locations,
            List<SensorStatus> sensingStates,
            List<UserActivityEntity> motions,
            List<PedometerRecord> pedometers,
            List<PressureSample> pressure,
            List<GeofenceEvent> regionEvents,
            List<VisitEntity> visits) {
        // Each list is copied, and a null argument leaves the matching list empty. Later changes
        // to the caller's lists do not reach the batch.
        this.uuid = uuid;
        // The lists all have different element types, so passing two of them in the wrong
        // positions fails to compile.
        if (applicationEvents != null) {
            this.applicationEvents.addAll(applicationEvents);
        }
        if (batteryLevels != null) {
            this.batteryLevels.addAll(batteryLevels);
        }
        if (batteryStates != null) {
            this.batteryStates.addAll(batteryStates);
        }
        if (beacon != null) {
            this.beacons.addAll(beacon);
        }
        if (logs != null) {
            this.logs.addAll(logs);
        }
        if (locations != null) {
            this.locations.addAll(locations);
        }
        if (sensingStates != null) {
            this.sensingStates.addAll(sensingStates);
        }
        if (motions != null) {
            this.motions.addAll(motions);
        }
        if (pedometers != null) {
            this.pedometers.addAll(pedometers);
        }
        if (regionEvents != null) {
            this.regionEvents.addAll(regionEvents);
        }
        if (pressure != null) {
            this.pressures.addAll(pressure);
        }
        if (visits != null) {
            this.visits.addAll(visits);
        }
    }

    /**
     * Returns an unmodifiable view of the list of application events.
     *
     * @return a list of application events
     */
    public List<TimedEvent> getApplicationEvents() {
        // The view is read-only but not a snapshot. It reflects the internal list, which nothing
        // here changes after construction.
        return Collections.unmodifiableList(applicationEvents);
    }

    /**
     * Returns an unmodifiable view of the list of battery levels.
     *
     * @return a list of battery levels
     */
    public List<BatteryEvent> getBatteryLevels() {
        return Collections.unmodifiableList(batteryLevels);
    }

    /**
     * Returns an unmodifiable view of the list of battery state changes.
     *
     * @return a list of battery state records
     */
    public List<BatteryStateRecord> getBatteryStates() {
        return Collections.unmodifiableList(batteryStates);
    }

    /**
     * Returns an unmodifiable view of the list of seen beacons.
     *
     * @return a list of beacons
     */
    public List<BeaconInfo> getBeacons() {
        return Collections.unmodifiableList(beacons);
    }

    /**
     * Read-only view of the log intervals, like the other getters.
     */
    public List<Interval> getLogs() { return Collections.unmodifiableList(logs); }

    /**
     * Returns an unmodifiable view of the list of reported locations.
     *
     * @return a list of locations
     */
    public List<LocationData> getLocations() {
        return Collections.unmodifiableList(locations);
    }

    /**
     * Returns an unmodifiable view of the list of sensor status records.
     *
     * @return a list of sensor states
     */
    public List<SensorStatus> getSensingStates() {
        return Collections.unmodifiableList(sensingStates);
    }

    /**
     * Returns an unmodifiable view of the list of motion records.
     *
     * @return a list of motions
     */
    public List<UserActivityEntity> getMotions() {
        return Collections.unmodifiableList(motions);
    }

    /**
     * Returns an unmodifiable view of the list of pedometer records.
     *
     * @return a list of pedometer records
     */
    public List<PedometerRecord> getPedometers() {
        return Collections.unmodifiableList(pedometers);
    }

    /**
     * Returns an unmodifiable view of the list of pressure records.
     *
     * @return a list of pressure records
     */
    public List<PressureSample> getPressures() {
        return Collections.unmodifiableList(pressures);
    }

    /**
     * Returns an unmodifiable view of the list of region events records.
     *
     * @return a list of region events
     */
    public List<GeofenceEvent> getRegionEvents() {
        return Collections.unmodifiableList(regionEvents);
    }

    /**
     * Null if the constructor was given null.
     */
    public UUID getUuid() {
        return uuid;
    }

    /**
     * Returns an unmodifiable view of the list of visits.
     *
     * @return a list of visit records
     */
    public List<VisitEntity> getVisits() {
        return Collections.unmodifiableList(visits);
    }
}
