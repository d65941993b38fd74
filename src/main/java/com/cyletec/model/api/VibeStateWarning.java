package com.cyletec.model.api;

/**
 * Enum holding the set of possible Vibe State Warnings and their respective messages.
 * The possible SDK state warnings are listed below:
 * <ul>
 * <li> {@link VibeStateWarning#LOCATION_PERMISSION_WHILST_USING_APP} </li>
 * <li> {@link VibeStateWarning#NOTIFICATION_CHANNEL_DISABLED}</li>
 * </ul>
 */
public enum VibeStateWarning {

    /**
     * VibeState parcels these constants by name(). Renaming one breaks unparceling with valueOf,
     * while adding or reordering constants does not. The message text is not parceled.
     */
    LOCATION_PERMISSION_WHILST_USING_APP("The SDK cannot access location updates when in the background. Some Vibe SDK functionality is degraded without background location data."),

    NOTIFICATION_CHANNEL_DISABLED("The SDK is unable to show notifications for its foreground service on the User State channel. This could impact the quality of captured data and/or the responsiveness of contextual updates");

    private final String message;

    VibeStateWarning(String message) {
        this.message = message;
    }

    /**
     * Returns the fixed literal message for the constant. It is never null.
     */
    public String getMessage() {
        return message;
    }

}
