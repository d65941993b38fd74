package com.cyletec.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletec.model.api.data.MonitoringStrategy;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Vibe State representing the current SDK state - registered/not-registered,
 * enabled/disabled and monitoring strategy (see {@link com.cyletec.model.api.data.MonitoringStrategy} for
 * more information on the available monitoring strategies.
 *
 * @see com.cyletec.model.api.data.MonitoringStrategy
 */
public class VibeState implements Parcelable {
    private final boolean registered;
    private final boolean active;
    private final MonitoringStrategy monitoringStrategy;
    private final Set<VibeStateError> stateErrors = new HashSet<>();
    private final Set<VibeStateWarning> stateWarnings = new HashSet<>();

    /**
     * The read order must mirror writeToParcel exactly: the registered byte, the active byte, the
     * strategy ordinal, the error count and names, then the warning count and names.
     */
    private VibeState(Parcel in) {
        registered = in.readByte() == 1;
        active = in.readByte() == 1;
        // The strategy travels as an ordinal, so writer and reader must share the same
        // MonitoringStrategy declaration order. An out-of-range ordinal throws
        // ArrayIndexOutOfBoundsException.
        monitoringStrategy = MonitoringStrategy.values()[in.readInt()];
        int errorSize = in.readInt();
        int i = 0;
        while(i < errorSize) {
            // Errors travel by name, so reordering enum constants is harmless but renaming one
            // makes valueOf throw IllegalArgumentException. Repeated names collapse into one set
            // entry.
            stateErrors.add(VibeStateError.valueOf(in.readString()));
            i++;
        }
        int warningSize = in.readInt();
        for (int j = 0; j < warningSize; j++) {
            stateWarnings.add(VibeStateWarning.valueOf(in.readString()));
        }
    }

    /**
     * Null collections become empty sets. Elements are copied, so later changes to the passed
     * collections do not affect this state. monitoringStrategy must be non-null, because
     * writeToParcel calls ordinal() on it.
     */
    public VibeState(boolean isRegistered, boolean isActive, MonitoringStrategy monitoringStrategy, Collection<VibeStateError> errors, Collection<VibeStateWarning> warnings) {
        registered = isRegistered;
        active = isActive;
        this.monitoringStrategy = monitoringStrategy;
        if (errors != null) {
            stateErrors.addAll(errors);
        }
        if (warnings != null) {
            stateWarnings.addAll(warnings);
        }
    }

    /**
     * Provides the current monitoring strategy of the SDK.
     *
     * @return The current monitoring strategy of the SDK, can be one of
     * <ul>
     *     <li>{@link MonitoringStrategy#UNDEFINED}</li>
     *     <li>{@link MonitoringStrategy#MANUAL}</li>
     *     <li>{@link MonitoringStrategy#POWER_SAVING}</li>
     *     <li>{@link MonitoringStrategy#HIGH_PRECISION}</li>
     * </ul>
     *
     * See {@link MonitoringStrategy} for more information on each of the possible modes above.
     */
    public MonitoringStrategy getMonitoringStrategy() {
        return monitoringStrategy;
    }

    /**
     * Check if Vibe SDK is registered for current user.
     *
     * @return true if registered for current user, otherwise false
     */
    public boolean isRegistered() {
        return registered;
    }

    /**
     * Check if Vibe SDK is running (enabled) for current user.
     *
     * See also: {@link VibeSdk#enable()}, {@link VibeSdk#disable()}
     *
     * @return true if running (enabled) for current user, otherwise false
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Get list of SDK state errors.
     * Refer to {@link VibeStateError} for a list of possible SDK state errors.
     *
     * @return list of SDK state errors
     */
    public Set<VibeStateError> getErrors() {
        // A read-only view. Callers cannot add or remove errors.
        return Collections.unmodifiableSet(stateErrors);
    }

    /**
     * Get list of SDK state warnings.
     * Refer to {@link VibeStateWarning} for a list of possible SDK state warnings.
     *
     * @return list of SDK state warnings
     */
    public Set<VibeStateWarning> getWarnings() {
        return Collections.unmodifiableSet(stateWarnings);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as a single byte, 1 or 0. The reader treats only 1 as true.
        dest.writeByte((byte)(registered ? 1 : 0));
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeInt(monitoringStrategy.ordinal());
        // The count comes before the names so the reader knows how many strings follow. HashSet
        // iteration order is arbitrary, but the reader rebuilds a set, so the order is irrelevant.
        dest.writeInt(stateErrors.size());
        for (VibeStateError e: stateErrors) {
            dest.writeString(e.name());
        }
        dest.writeInt(stateWarnings.size());
        for (VibeStateWarning w: stateWarnings) {
            dest.writeString(w.name());
        }
    }

    public static final Creator<VibeState> CREATOR = new Creator<VibeState>() {
        @Override
        public VibeState createFromParcel(Parcel in) {
            return new VibeState(in);
        }

        @Override
        public VibeState[] newArray(int size) {
            return new VibeState[size];
        }
    };
}
