package com.cyletec;

import com.cyletec.model.domain.mobility.SharedMobilityDetails;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Handles the parsing of a json into a shared mobility details object
 */
public class SharedMobilityParser {

    /**
     * Malformed JSON gives null instead of an exception, and so does a null or empty string. Only
     * JsonSyntaxException is caught.
     */
    public static SharedMobilityDetails parseSharedMobility(String details) {
        SharedMobilityDetails mobilityDetails = null;
        try {
            mobilityDetails = new Gson().fromJson(details, SharedMobilityDetails.class);
        } catch (JsonSyntaxException e) {
            // can be ignored, will be null in case of failure
        }
        return mobilityDetails;
    }
}
