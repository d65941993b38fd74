/*
 * Defines the event-name strings sent with custom analytics events. The class holds no state, and
 * its private constructor leaves INSTANCE as the only object. Every constant is a compile-time
 * constant that the compiler copies into calling code, so a changed value needs callers
 * recompiled. Values are lower snake_case, and several differ in wording or word order from their
 * constant names, so searching collected data needs the value, not the name.
 */
package com.cyletec.analytics.models;

/**
 * Event names for custom events. The purpose for this group is
 * to provide pre defined fields to be used commonly.
 */
public final class EventName {

    public static final EventName INSTANCE = new EventName();

    private EventName() {

    }

    public static final String SCANNING_SUCCESS = "scanning_success";
    public static final String OPENED_LIVETICKER = "opened_liveticker";
    public static final String BOOKING_TAPPED_UNLOCK = "booking_tapped_unlock";
    public static final String BOOKING_TAPPED_END = "booking_tapped_end";
    /**
     * The four DISRUPTION_NOTI_ constants drop that prefix in their values, which start with
     * drawer_ or mute_.
     */
    public static final String DISRUPTION_NOTI_DRAWER_TAP_UN_MUTE = "drawer_tapped_unmute";
    public static final String DISRUPTION_NOTI_DRAWER_TAP_MUTE = "drawer_tapped_mute";
    public static final String DISRUPTION_NOTI_MUTE_TAP_CANCEL = "mute_tapped_cancel";
    public static final String DISRUPTION_NOTI_MUTE_TAP_OK = "mute_tapped_ok";
    /**
     * The value reads driving_licence_pxl_check rather than anything with status, and
     * DRIVING_LICENCE_DELETE below likewise maps to driving_licence_pxl_delete.
     */
    public static final String DRIVING_LICENCE_STATUS = "driving_licence_pxl_check";
    /**
     * AttributeName declares DRIVING_LICENCE_VALIDATION_ERROR, DRIVING_LICENCE_SCANNING_ERROR and
     * DRIVING_LICENCE_DELETE too, with shorter values; qualifying with the class name keeps an
     * attribute key from being sent as an event name.
     */
    public static final String DRIVING_LICENCE_VALIDATION_ERROR= "driving_licence_validation_error";
    public static final String DRIVING_LICENCE_SCANNING_ERROR= "driving_licence_scanning_error";
    public static final String DRIVING_LICENCE_SUCCESS= "driving_licence_success";
    public static final String DRIVING_LICENCE_START_SCANNING= "driving_licence_start_scanning";
    public static final String DRIVING_LICENCE_DELETE= "driving_licence_pxl_delete";
    public static final String HERE_NOW_TAPPED_DEPARTURE_BOARD = "here_now_tapped_departure_board";
    public static final String HERE_NOW_TAPPED_INTENT = "here_now_tapped_intent";
    public static final String HERE_NOW_SHOW_INTENT = "here_now_show_intent";
    public static final String HERE_NOW_TAPPED_MOBILITY_PROVIDER = "here_now_tapped_mobility_provider";
    /**
     * The value omits the word high that the constant name carries.
     */
    public static final String HIGH_OCCUPANCY_NUDGE_TAPPED = "occupancy_nudge_tapped";
    public static final String ASSISTANCE_START = "assistance_start";
    public static final String ASSISTANCE_STOP = "assistance_stop";
    public static final String ASSISTANCE_END = "assistance_end";
    public static final String ONBOARDING_SMART_ENTER = "onboarding_smart_enter";
    public static final String ONBOARDING_BASIC_CONTINUE_TAPPED = "onboarding_basic_continue_tapped";
    public static final String ONBOARDING_TAPPED_PRIVACY = "onboarding_tapped_privacy";
    public static final String ONBOARDING_TAPPED_REGISTER = "onboarding_tapped_register";
    public static final String ONBOARDING_REGISTER_SUCCESS = "onboarding_register_success";
    public static final String ONBOARDING_TAPPED_LOGIN = "onboarding_tapped_login";
    public static final String ONBOARDING_LOGIN_SUCCESS = "onboarding_login_success";
    public static final String ONBOARDING_PERMISSION_REASON = "onboarding_permission_reason";
    public static final String ONBOARDING_TAPPED_SET_PERMISSION = "onboarding_tapped_set_permission";
    public static final String ONBOARDING_TAPPED_TERMS = "onboarding_tapped_terms";
    public static final String ONBOARDING_TAPPED_RESEND_CODE = "onboarding_tapped_resend_code";
    /**
     * The four INTER_MODAL_ values start with the verb, displayed or tapped, and use intermodal or
     * taxi_booking in place of inter_modal, unlike the prefix-first order used elsewhere.
     */
    public static final String INTER_MODAL_DISPLAY_NUDGE_JLV = "displayed_intermodal_nudge_jlv";
    public static final String INTER_MODAL_NUDGE_TAPPED = "tapped_intermodal_nudge_jlv";
    public static final String INTER_MODAL_TAXI_BOOKING_JDV_TAPPED = "tapped_taxi_booking_jdv";
    public static final String INTER_MODAL_TAXI_BOOKING_ASSISTANCE_TAPPED = "tapped_taxi_booking_assistance";
    public static final String RELIEF_TRAIN_SEEN = "relief_train_seen";
    public static final String TICKETING_SHOW_TICKETS = "ticketing_show_tickets";
    public static final String TICKETING_SHOW_OFFERS = "ticketing_show_offers";
    public static final String PLANNING_TAPPED_CHANGE_DEPARTURE = "planning_tapped_change_departure";
    public static final String PLANNING_TAPPED_CHANGE_ARRIVAL = "planning_tapped_change_arrival";
    public static final String PLAN_A_JOURNEY_PLANNED = "plan_a_journey_planned";
    public static final String PLAN_A_JOURNEY_TUTORIAL_PROGRESS = "plan_a_journey_tutorial_progress";
    public static final String PLAN_A_JOURNEY_TUTORIAL_SKIP = "plan_a_journey_tutorial_skip";
    public static final String PLAN_A_JOURNEY_TAPPED_TILE = "plan_a_journey_tapped_tile";
    /**
     * ONBOARDING_BASIC_PRIVACY_TAPPED and ONBOARDING_TAPPED_PRIVACY, like
     * ONBOARDING_BASIC_TC_TAPPED and ONBOARDING_TAPPED_TERMS, are separate events with distinct
     * values.
     */
    public static final String ONBOARDING_BASIC_PRIVACY_TAPPED = "onboarding_basic_privacy_tapped";
    public static final String ONBOARDING_TAPPED_TC_CONTINUE = "onboarding_tapped_tc_continue";
    public static final String SEARCHED_JOURNEY = "searched_journey";
    /**
     * The value adds modal, reading onboarding_modal_swisspass_error.
     */
    public static final String ONBOARDING_SWISSPASS_ERROR = "onboarding_modal_swisspass_error";
    public static final String ONBOARDING_TAPPED_SWISSPASS_LOGIN = "onboarding_tapped_swisspass_login";
    public static final String ONBOARDING_BASIC_TC_TAPPED = "onboarding_basic_tc_tapped";
    public static final String PROFILE_TAPPED_INCOGNITO = "profile_tapped_incognito";
}
