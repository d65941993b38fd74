package com.cyletec;

import com.cyletec.model.domain.journey.VibeJourney;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A response holding a list of journeys and a status code.
 */
public class VibeJourneysResponse extends BaseResponse {
    /**
     * The {@link VibeJourney} that belongs to this response.
     */
    @SerializedName("data")
    private final List<VibeJourney> journeys = new ArrayList<>();

    /**
     * The status of the request
     */
    @SerializedName("statusCode")
    private final DirectionsStatus statusCode;

    /**
     * Gson can build an instance through this no-argument constructor and then overwrite the
     * fields from the JSON, so a missing "statusCode" key leaves OK and a missing "data" key
     * leaves an empty list.
     */
    private VibeJourneysResponse() {
        this(null, DirectionsStatus.OK);
    }
    /**
     * Constructs the response based on a list of journeys and a status code.
     *
     * @param journeys the list of journeys
     * @param statusCode the status of the request
     */
    public VibeJourneysResponse(List<VibeJourney> journeys, DirectionsStatus statusCode) {
        // A null list leaves the response with no journeys. Otherwise the entries are copied, so
        // later changes to the caller's list do not show here.
        if (journeys != null) {
            this.journeys.addAll(journeys);
        }
        this.statusCode = statusCode;
    }

    /**
     * Gets the error code from the response. If response from server is successful, null will be
     * returned
     *
     * @return the error code or null
     */
    @Override
    public String getErrorCode() {
        if (isSuccess()) {
            return null;
        }

        // A failure is reported by the enum constant name, so renaming a DirectionsStatus constant
        // changes the error code callers see.
        return statusCode.name();
    }

    /**
     * Whether or not the request was successful. The request is considered successful if the base
     * response is, or if the status code is DirectionsStatus.OK or DirectionsStatus.ZERO_RESULTS.
     *
     * @return true if request was successful
     */
    @Override
    public boolean isSuccess() {
        // ZERO_RESULTS counts as success, so an empty journey list is not an error.
        return super.isSuccess() || DirectionsStatus.OK == statusCode || DirectionsStatus.ZERO_RESULTS == statusCode;
    }

    /**
     * The list of journeys that belong to this response.
     *
     * @return the list of journeys
     */
    public List<VibeJourney> getJourneys() {
        return Collections.unmodifiableList(journeys);
    }

    /**
     * The status code of the response.
     *
     * @return the status code
     */
    public DirectionsStatus getStatus() {
        return statusCode;
    }
}
