package com.cyletec.model.api;

/**
 * Enum holding the set of possible Vibe SDK State Errors and their respective messages.
 * Possible SDK state errors are listed below:
 *
 * <ul>
 *      <li> {@link VibeStateError#INITIALIZING}</li>
 *      <li> {@link VibeStateError#NOT_REGISTERED}</li>
 *      <li> {@link VibeStateError#LOCATION_PERMISSION_MISSING}</li>
 *      <li> {@link VibeStateError#LOCATION_DISABLED}</li>
 *      <li> {@link VibeStateError#GOOGLE_PLAY_SERVICES}</li>
 *      <li> {@link VibeStateError#MISSING_API_KEY}</li>
 *      <li> {@link VibeStateError#ACTIVITY_RECOGNITION_PERMISSION_MISSING}</li>
 * </ul>
 *
 */
public enum VibeStateError {

    /**
     * State of initialization of Vibe SDK
     * The SDK can't be used until this state clears,
     * which happens automatically once Vibe SDK is ready for use.
     */
    INITIALIZING("Sdk is initializing and currently unavailable for requests"),

    /**
     * Vibe SDK is not registered (either login or createUser call was not yet called on {@link UserApi})
     * This error can be resolved by registration the user using either
     * {@link UserApi#login(String)} or {@link UserApi#createUser(UserSpec)}
     */
    NOT_REGISTERED("The device is not registered with the SDK, call one of the login methods available from Auth api to register. You can also find code examples of how to register in the SDK documentation under \"How To: Register using the Vibe SDK\""),

    /**
     * The SDK cannot access location data within the app. Make sure location permission is granted.
     */
    LOCATION_PERMISSION_MISSING("The SDK cannot access location data within the app. Make sure location permission is granted."),

    /**
     * The SDK cannot access location data within the app. Make sure location setting is enabled.
     */
    LOCATION_DISABLED("The SDK cannot access location data within the app. Make sure location setting is enabled."),

    /**
     * The SDK has encountered an issue with Google Play Services on this device.
     */
    GOOGLE_PLAY_SERVICES("The SDK has encountered an issue with Google Play Services on this device."),

    /**
     * Missing Axon Vibe API Key.
     */
    MISSING_API_KEY("Missing Axon Vibe API Key: Please ensure you have provided your API key"),

    /**
     * The SDK cannot access activity recognition within the app.
     * Make sure activity recognition permission is granted
     */
    ACTIVITY_RECOGNITION_PERMISSION_MISSING("The SDK cannot access activity recognition within the app " +
            "Make sure activity recognition permission is granted");

    /**
     * VibeState parcels these constants by name(). Adding or reordering constants is harmless, but
     * renaming one breaks valueOf on the reading side. The message text can change freely because
     * it is not parceled.
     */
    private final String message;

    /**
     * Each constant fixes its message at declaration. The text is a literal here, not a localized
     * resource, so every caller gets the same string.
     */
    VibeStateError(String message) {
        this.message = message;
    }

    /**
     * Never null for the declared constants, since each one passes a literal message.
     */
    public String getMessage() {
        return message;
    }
}
