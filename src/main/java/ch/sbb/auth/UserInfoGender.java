/*
 * Maps the gender claim onto three constants, accepting several spellings for each value.
 */
package ch.sbb.auth;

import com.google.gson.annotations.SerializedName;

/**
 * Gender claim of the user info answer.
 */
public enum UserInfoGender {
    @SerializedName(value = "male", alternate = {"MALE", "m", "M"})
    MALE,
    @SerializedName(value = "female", alternate = {"FEMALE", "f", "F"})
    FEMALE,
    /**
     * "unknown" also parses as OTHER.
     */
    @SerializedName(value = "other", alternate = {"OTHER", "unknown", "UNKNOWN"})
    OTHER
}
