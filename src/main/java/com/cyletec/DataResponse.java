/*
 * Gson response type whose "data" JSON field is read into an AuthResponse payload.
 */
package com.cyletec;

import com.google.gson.annotations.SerializedName;

public class DataResponse extends BaseResponse {

    @SerializedName("data")
    private AuthResponse payload;

    public AuthResponse getPayload() {
        return payload;
    }
}
