/*
 * Gson request body carrying a mobile number and a numeric code under the JSON names mobileNumber
 * and code.
 */
package com.cyletec;

import com.google.gson.annotations.SerializedName;

public class VerificationRequest {
    @SerializedName("mobileNumber")
    private final String mobileNumber;
    @SerializedName("code")
    private final int code;

    public VerificationRequest(String phoneNumber, int code) {
        this.mobileNumber = phoneNumber;
        this.code = code;
    }
}
