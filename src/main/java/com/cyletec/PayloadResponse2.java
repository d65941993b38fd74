/*
 * Deprecated Gson response wrapper carrying one ResponsePayload read from the "responsePayload"
 * member.
 */
package com.cyletec;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class PayloadResponse2 extends BaseResponse {
    @SerializedName("responsePayload")
    private final ResponsePayload payload;

    /**
     * Used by Gson for reflective construction; the payload starts as null until Gson fills it.
     */
    @SuppressWarnings("unused")
    private PayloadResponse2() {
        this(null);
    }

    public PayloadResponse2(ResponsePayload payload) {
        this.payload = payload;
    }

    public ResponsePayload getPayload() {
        return payload;
    }
}
