package ch.sbb.auth;

import com.google.gson.annotations.SerializedName;

/**
 * Account status of the SwissPass mobile card, as the mobile-card backend reports it.
 */
public enum SwissPassStatus {
    @SerializedName("ACTIVATION_POSSIBLE")
    ACTIVATION_POSSIBLE,
    @SerializedName("TOO_MANY_ACTIVATION")
    TOO_MANY_ACTIVATION,
    @SerializedName("NO_SWISSPASS")
    NO_SWISSPASSCARD,
    @SerializedName("ACTIVATION_NOT_POSSIBLE")
    ACTIVATION_NOT_POSSIBLE
}
