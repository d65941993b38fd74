package com.cyletec.model.domain.disruptions;

import com.google.gson.annotations.SerializedName;

public class GlobalDisruptionsNotificationState {
    @SerializedName("notificationsMuted")
    private final Boolean notificationsMuted;
    @SerializedName("mutedUntil")
    private final Long mutedUntil;

    /**
     * Gson builds instances through this constructor, so a missing "notificationsMuted" reads as
     * false and a missing "mutedUntil" as null.
     */
    private GlobalDisruptionsNotificationState() {
        this(false, null);
    }

    /**
     * The primitive parameter means an instance built in code never holds a null muted flag.
     */
    public GlobalDisruptionsNotificationState(boolean notificationsMuted, Long mutedUntil) {
        this.notificationsMuted = notificationsMuted;
        this.mutedUntil = mutedUntil;
    }

    /**
     * @return flag whether notifications are muted, to get the timestamp for unmuting use {@link
     *         GlobalDisruptionsNotificationState#getMutedUntil()}
     */
    public boolean areNotificationsMuted() {
        return notificationsMuted;
    }

    /**
     * @return timestamp when the notifications will be unmuted, may be null
     */
    public Long getMutedUntil() {
        return mutedUntil;
    }
}
