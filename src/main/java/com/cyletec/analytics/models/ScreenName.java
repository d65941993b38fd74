/*
 * Defines screen-name strings for screen-view tracking, values suited to TrackType.View, which
 * carries a screen name. The class holds no state, and INSTANCE is its only object. Each constant
 * is a compile-time constant copied into callers, so a changed value reaches only code that is
 * recompiled. Most values are lower snake_case. A few share a value with another constant, which
 * makes those screens indistinguishable in collected data.
 */
package com.cyletec.analytics.models;

/**
 * Screen names for screen views. The purpose for this group is
 * to provide pre defined fields to be used commonly.
 */
public final class ScreenName {

    public static final ScreenName INSTANCE = new ScreenName();

    private ScreenName() {

    }

    public static final String MY_DATA = "my_data";
    public static final String PRIVACY = "privacy";
    public static final String SETTINGS = "settings";
    public static final String TERMS_AND_CONDITIONS = "terms_and_conditions";
    public static final String FAQ = "faq";
    public static final String MOBILITY_SERVICE_FAQ = "mobility_service_faq";
    public static final String LIVETICKER = "liveticker";
    public static final String TRIPS = "trips";
    public static final String CHAT = "chat";
    public static final String HELP = "help";
    public static final String SMARTWAY_DATA = "smartway_data";
    public static final String MY_JOURNEYS = "my_journeys";
    public static final String ACCESSIBILITY = "accessibility";
    public static final String TOUCH_TIME_TABLE = "touch_time_table";
    public static final String BOOKING_RIDE = "booking_ride";
    /**
     * Same value as SMART_MODE_ENTRY_POINT_ASSISTANCE; ASSISTANCE_DETAIL is the separate value
     * assistance_detail.
     */
    public static final String ASSISTANCE = "assistance";
    public static final String MOBILITY_PROVIDER = "mobility_provider";
    public static final String PAYMENTS = "payments";
    public static final String PAYMENTS_DETAIL = "payments_detail";
    public static final String ACCOUNT = "account";
    public static final String BOOKING_END_RIDE = "booking_end_ride";
    public static final String DASHBOARD_SCANNER = "dashboard_scanner";
    public static final String BOOKING_TUTORIAL_X = "booking_tutorial_x";
    public static final String BOOKING_TUTORIAL_CONTINUE = "booking_tutorial_continue";
    /**
     * HERE_AND_NOW further down is a separate screen with value here_and_now; the two are not
     * aliases.
     */
    public static final String HERE_NOW = "here_now";
    public static final String DEPARTURE_BOARD = "departure_board";
    public static final String DEPARTURE_BOARD_DETAIL = "departure_board_detail";
    public static final String ASSISTANCE_DETAIL = "assistance_detail";
    public static final String MANAGE_ACCOUNT = "manage_account";
    public static final String INCOGNITO_WALL = "incognito_wall";
    public static final String PRIVATE_TRANSIT_PLANNER = "private_transit_planner";
    public static final String LICENCES = "licences";
    public static final String YOUR_JOURNEYS = "your_journeys";
    public static final String YOUR_JOURNEYS_DETAIL = "your_journeys_detail";
    /**
     * PLANNER_TUTORIAL and PLAN_TUTORIAL, like PLANNER and PLAN_A_JOURNEY below, are distinct
     * values.
     */
    public static final String PLANNER_TUTORIAL = "planner_tutorial";
    public static final String PLAN_TUTORIAL = "plan_tutorial";
    public static final String TIMELINE = "timeline";
    public static final String EDIT_PROFILE = "edit_profile";
    /**
     * The constant name is singular, but the value ends in settings.
     */
    public static final String PAYMENTS_SETTING = "payments_settings";
    public static final String PAYMENTS_DATATRANS = "payments_datatrans";
    public static final String TRIPS_DETAIL = "trips_detail";
    public static final String MY_JOURNEYS_DETAIL = "my_journeys_detail";
    public static final String SEARCH_RESULTS_DETAIL = "search_results_detail";
    public static final String BOOKING_INVOICE ="booking_invoice";
    public static final String BOOKING_INFO ="booking_info";
    public static final String BOOKING_TC ="booking_tc";
    public static final String BOOKING_FAQ ="booking_faq";

    // onBoarding
    public static final String ON_BOARDING = "Onboarding";
    /**
     * Except ON_BOARDING, whose value is the capitalised Onboarding, every value in this group
     * starts with lower-case onboarding_.
     */
    public static final String ON_BOARDING_EMPLOYEE_INFO = "onboarding_employee_info";
    public static final String ON_BOARDING_START = "onboarding_start";
    public static final String ON_BOARDING_SWISS_PASS = "onboarding_swiss_pass";
    public static final String ON_BOARDING_INTRO = "onboarding_intro";
    public static final String ON_BOARDING_PHONE = "onboarding_phone";
    public static final String ON_BOARDING_CODE = "onboarding_code";
    public static final String ON_BOARDING_PERMISSION = "onboarding_permission";
    public static final String ON_BOARDING_REGISTER = "onboarding_register";
    public static final String ON_BOARDING_LOGIN = "onboarding_login";
    public static final String ON_BOARDING_ACCESSIBILITY = "onboarding_accessibility";
    public static final String ON_BOARDING_USER_INFO = "onboarding_user_info";
    /**
     * The value is onboarding_tc and contains no privacy wording; ONBOARDING_BASIC_TC further down
     * is the separate value onboarding_basic_tc.
     */
    public static final String ON_BOARDING_PRIVACY_REVIEW = "onboarding_tc";
    public static final String ON_BOARDING_WALL_LOCATION = "onboarding_wall_location";
    public static final String ON_BOARDING_WALL_ACTIVITY = "onboarding_wall_activity";
    public static final String ON_BOARDING_WALL_BOTH = "onboarding_wall_both";

    /**
     * Same value as PropertyName.SWISSPASS_MOBILE, so a screen view and a user property share this
     * string.
     */
    public static final String SWISSPASS_MOBILE = "swisspass_mobile";

    public static final String TIME_FILTER_PLANNING = "time_filter_planning";
    public static final String PLANNING_SNAKE = "planning_snake";
    public static final String PLANNING_LIST = "planning_list";
    public static final String SEARCH_RESULTS = "search_results";
    public static final String PLANNER = "planner";
    public static final String PLAN_A_JOURNEY = "plan_a_journey";
    /**
     * From here on, names are spelled ONBOARDING_, without the underscore between ON and BOARDING
     * used by the group above; the values still start with onboarding_.
     */
    public static final String ONBOARDING_BASIC_TC = "onboarding_basic_tc";
    /**
     * MENU shares the value menu with SMART_MODE_ENTRY_POINT_menu at the end of the class.
     */
    public static final String MENU = "menu";
    public static final String HERE_AND_NOW = "here_and_now";
    public static final String ONBOARDING_SMART_COMPLETE = "onboarding_smart_complete";
    public static final String ONBOARDING_SMART_PERMISSIONS = "onboarding_smart_permissions";
    /**
     * PRIVACY, PRIVACY_POLICY and PRIVACY_LEGAL are three separate values.
     */
    public static final String PRIVACY_POLICY = "privacy_policy";
    public static final String NAVIGATION = "navigation";
    public static final String PRIVACY_LEGAL = "privacy_legal";
    public static final String SEARCH_RESULT_TIME = "search_result_time";
    public static final String PROFILE = "profile";
    public static final String ONBOARDING_BASIC_INTRO = "onboarding_basic_intro";
    public static final String MAPS = "maps";
    public static final String ONBOARDING_SMART_INTRO = "onboarding_smart_intro";
    public static final String ONBOARDING_AUTHENTICATED_INTRO = "onboarding_authenticated_intro";

    /**
     * These three are named as smart-mode entry points. The menu and assistance values repeat
     * those of MENU and ASSISTANCE, so an entry point and a screen of the same name report the
     * identical string.
     */
    public static final String SMART_MODE_ENTRY_POINT_menu = "menu";

    public static final String SMART_MODE_ENTRY_POINT_ASSISTANCE = "assistance";

    /**
     * Only advertising has no other constant with the same value in this class.
     */
    public static final String SMART_MODE_ENTRY_POINT_ADVERTISING = "advertising";
}
