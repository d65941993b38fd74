package com.cyletec;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Describes a response that comes back with a basic payload.
 */
public class ResponsePayloadResponse extends BaseResponse {
    @SerializedName("responsePayload")
    private final List<GeoNode> responsePayload = new ArrayList<>();

    /**
     * Private, so instances come from reflection such as Gson. When the "responsePayload" key is
     * absent, the list stays empty.
     */
    private ResponsePayloadResponse() {
    }

    /**
     * Get response payload
     *
     * @return list of nodes
     */
    public List<GeoNode> getResponsePayload() {
        return Collections.unmodifiableList(responsePayload);
    }
}
