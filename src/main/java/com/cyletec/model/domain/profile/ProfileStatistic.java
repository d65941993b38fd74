/*
 * Pairs a statistic kind with a numeric value and a time-window category, all fixed at
 * construction. Gson reads the kind from the JSON name key into Type, the window into category as
 * a plain string, and the number into value.
 */
package com.cyletec.model.domain.profile;

import com.google.gson.annotations.SerializedName;

/**
 * Class to represent a user statistic.
 */
public class ProfileStatistic {

    /**
     * Known category strings; the category field is a plain String and is not checked against
     * them.
     */
    public static final String CATEGORY_ALL_TIME = "allTime";
    public static final String CATEGORY_LAST_24_HOURS = "last24Hours";
    public static final String CATEGORY_LAST_30_DAYS = "lastThirtyDays";
    public static final String CATEGORY_LAST_7_DAYS = "lastSevenDays";
    public static final String CATEGORY_SINCE_MIDNIGHT = "sinceMidnight";

    @SerializedName("category")
    private final String category;

    /**
     * The JSON key is name, not type; the string found there selects a Type constant by its
     * serialized name.
     */
    @SerializedName("name")
    private final Type type;

    @SerializedName("value")
    private final double value;

    /**
     * Constructor.
     *
     * @param category user statistic category
     * @param type user statistic type
     * @param value user statistic value
     */
    public ProfileStatistic(String category, Type type, double value) {
        this.category = category;
        this.type = type;
        this.value = value;
    }

    public String getCategory() {
        return category;
    }

    public Type getType() {
        return type;
    }

    public double getValue() {
        return value;
    }

    /**
     * Enum to represent the particular user statistic, this "names" the user statistic value.
     */
    public enum Type {
        /**
         * Each constant maps to the camel-case JSON string above it, for example energySaved reads
         * as ENERGY_SAVED.
         */
        @SerializedName("productivity")
        PRODUCTIVITY,
        @SerializedName("energySaved")
        ENERGY_SAVED,
        @SerializedName("carbonSaved")
        CARBON_SAVED,
        @SerializedName("averageWaitTime")
        AVERAGE_WAIT_TIME,
        @SerializedName("punctuality")
        PUNCTUALITY,
        @SerializedName("vehicleDistance")
        VEHICLE_DISTANCE,
        @SerializedName("trainDistance")
        TRAIN_DISTANCE,
        @SerializedName("walkingDistance")
        WALKING_DISTANCE,
        @SerializedName("offPeakPercentage")
        OFF_PEAK_PERCENTAGE
    }
}
