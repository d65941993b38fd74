/*
 * Defines string constants for custom analytics events: mostly snake_case attribute keys, plus a
 * few short words such as on, off or login. The class holds no state, and its private constructor
 * leaves INSTANCE as its only object. Each constant is a compile-time constant that the Java
 * compiler copies into calling code, so a changed value takes effect only after callers are
 * recompiled.
 */
package com.cyletec.analytics.models;

/**
 * Attribute names for custom events. The purpose for this group is
 * to provide pre defined fields to be used commonly.
 */
public final class AttributeName {

    public static final AttributeName INSTANCE = new AttributeName();

    private AttributeName() {

    }

    public static final String PROVIDER = "provider";
    public static final String PROVIDER_ID = "provider_id";
    public static final String TILE = "tile";
    public static final String DETAIL_VIEW = "detail_view";
    public static final String MUTE = "mute";
    public static final String LOGGED_IN = "logged_in";
    public static final String STATUS = "status";
    /**
     * STATUS_ON and STATUS_OFF, like the REASON_ and TILE_NAME_ groups below, hold short words
     * rather than keys. TILE_NAME_LOCATION and REASON_LOCATION share the value location, so a
     * receiver cannot tell them apart by value.
     */
    public static final String STATUS_ON = "on";
    public static final String STATUS_OFF = "off";
    public static final String STEP = "step";
    public static final String REASON = "reason";
    public static final String REASON_LOGIN = "login";
    public static final String REASON_REGISTRATION = "registration";
    public static final String REASON_LOCATION = "location";
    public static final String EMPTY = "empty";
    public static final String VERSION = "version";
    public static final String LONG = "long";
    public static final String LAT = "lat";
    public static final String FROM_ID = "from_id";
    public static final String TO_ID = "to_id";
    public static final String PREMATURE = "premature";
    public static final String POSITION = "position";
    public static final String JOURNEY_DURATION = "journey_duration";
    public static final String INTENT = "intent";
    public static final String ENTRY_POINT = "entry_point";
    /**
     * Unlike the other constants, these three hold capitalised values, so a case-sensitive
     * comparison with list, intent or fastest does not match.
     */
    public static final String ENTRY_LIST = "List";
    public static final String ENTRY_INTENT = "Intent";
    public static final String ENTRY_FASTEST = "Fastest";
    public static final String FROM_NAME = "from_name";
    public static final String TO_NAME = "to_name";
    public static final String TICKET_ORIGIN = "origin";
    public static final String TICKET_ORIGIN_MODAL = "from_modal";
    public static final String TICKET_ORIGIN_MENU = "from_menu";
    public static final String TAXI_PROVIDER = "taxi_provider";
    public static final String TAXI_PRICE = "taxi_price";
    public static final String TILE_FROM = "tile_from";
    public static final String TILE_TO = "tile_to";
    public static final String TILE_NAME_HOME = "home";
    public static final String TILE_NAME_WORK = "work";
    public static final String TILE_NAME_LOCATION = "location";
    public static final String TILE_NAME_FROM = "from";
    public static final String TILE_NAME_TO = "to";
    public static final String LEGS = "legs";
    public static final String DATE_TIME = "datetime";
    /**
     * EventName declares constants with this name and DRIVING_LICENCE_SCANNING_ERROR but longer
     * values, so importing both classes statically makes the unqualified names ambiguous.
     */
    public static final String DRIVING_LICENCE_VALIDATION_ERROR = "validation_error";
    /**
     * Holds the camelCase value shouldDelete, not snake_case; EventName.DRIVING_LICENCE_DELETE has
     * a different value, so check which class is referenced.
     */
    public static final String DRIVING_LICENCE_DELETE = "shouldDelete";
    public static final String DRIVING_LICENCE_SCANNING_ERROR = "scanning_error";
    public static final String TICKER_ID = "ticker_id";
    public static final String STATION_ID = "station_id";
    public static final String VEHICLE_ID = "vehicle_id";
    /**
     * Unlike its neighbours, this value is a phrase with spaces and a capital rather than a key.
     */
    public static final String TICKET_FARE_IN_CENTS_ERROR = "Fare not fount";
    public static final String TICKET_FARE_IN_CENTS = "fare_in_cents";
    public static final String MINUTES_BEFORE_START = "minutes_before_start";
    public static final String MINUTES_SINCE_START = "minutes_since_start";
    public static final String INTENT_TYPE = "intent_type";
    public static final String DURATION = "duration";
    public static final String ARRIVAL_TIME = "arrival_time";
    public static final String DEPARTURE_TIME = "departure_time";
}
