/*
 * Gson response wrapper whose JSON "data" member is parsed into a departure board, next to the
 * fields of the base response.
 */
package com.cyletec;

import com.cyletec.model.domain.routing.DepartureBoard;
import com.google.gson.annotations.SerializedName;

public class DepartureBoardResponse extends BaseResponse {
    @SerializedName("data")
    private DepartureBoard departureBoard;

    @SuppressWarnings("unused")
    private DepartureBoardResponse() {
    }

    public DepartureBoard getDepartureBoard() {
        return departureBoard;
    }
}
