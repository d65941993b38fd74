/*
 * A Gson body that serialises the number under the JSON key "mobileNumber" and has no getter.
 */
package com.cyletec;

import com.google.gson.annotations.SerializedName;

/**
 * Payload carrying a mobile number.
 */
public class PhoneNumberPayload {
    @SerializedName("mobileNumber")
    private final String mobileNumber;

    public PhoneNumberPayload(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
