/*
 * Stores app-wide settings and per-account state in two SharedPreferences files that share one
 * base name. Nearly every accessor reads one key with a fixed default and writes it with apply(),
 * which updates the in-memory map at once and saves to disk later. The app version, user profile
 * and booking info are kept as Gson JSON strings. The booked journey is packed into one
 * comma-joined string. clear() and deleteAccount() empty only the user file, so keys held in the
 * app file survive them. The profile setter always swaps in the id from the lazily resolved
 * VibeSdk instance before saving.
 */
package com.cyletec.core.data.repo;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.cyletec.analytics.Analytics;
import com.cyletec.core.common.extensions.StringKt;
import com.cyletec.core.data.model.AppMode;
import com.cyletec.core.data.model.AppVersion;
import com.cyletec.core.data.model.rhbooking.BookingInfo;
import com.cyletec.model.domain.profile.UserProfile;
import com.cyletec.utils.utils.OpenForTesting;
import com.cyletec.vibe.VibeSdk;
import com.google.gson.Gson;

import dagger.Lazy;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

/**
 * Each key lives in exactly one of the two files, and the accessor decides which. Moving a
 * getter/setter pair to the other file changes whether clear() and deleteAccount() erase that
 * value, and it orphans any data already saved under the old file.
 */
@OpenForTesting
public class PreferencesRepository {
    public static final String EMPTY_LIST_DEFAULT_JSON = "[]";
    /**
     * This is the JSON literal null. It is used as the read default for the profile, so Gson
     * returns a null object when nothing is stored, and isProfileCreated depends on that.
     */
    public static final String NULL_OBJECT_DEFAULT_JSON = "null";
    /**
     * The single instance is created in the static initializer below. All key constants are static
     * fields of the outer class, not of this object.
     */
    public static final Companion Companion;
    public static final String ACTIVE_BOOKED_JOURNEY_TIME = "booked_journey_start_time";
    public static final String APP_MAJOR_VERSION_NAME = "app_major_version_name";
    public static final String APP_MINOR_VERSION_NAME = "app_minor_version_name";

    /**
     * Added to the base name given to the constructor to form the name of the app-wide preferences
     * file.
     */
    public static final String APP_PREF_SUFFIX = "_app_prefs";
    public static final String KEY_ACCESSIBILITY_MODE = "accessibility_mode";
    public static final String KEY_AFFILIATE_COMMUNITY_ID = "affiliate_community_id";
    public static final String KEY_APP_DATA_VERSION = "key_app_data_version";
    public static final String KEY_APP_MODE = "key_app_mode";

    public static final String KEY_CREATION_DATE = "account_creation_date";
    public static final String KEY_CURRENT_APP_VERSION = "key_current_app_version";
    public static final String KEY_DATE_TIME_ACCEPTED_TERM = "key_date_time_accepted_time";
    public static final String KEY_DELIVERY_MARKET_PLACE = "key_delivery_market_place";
    public static final String KEY_DISABLE_WALKING_LEG = "key_disable_walking_leg";
    public static final String KEY_ENABLE_AFFILIATE_FAKE_DATA = "enable_affiliate_fake_data";
    public static final String KEY_ENABLE_AFFILIATE_NUDGE = "enable_affiliate_nudge";
    public static final String KEY_ENABLE_COUNT_GOOGLE_API_REQUEST = "enable_count_google_api_request";
    public static final String KEY_ENABLE_DRIVING_LICENCE_FEATURE = "show_driving_licence_feature";
    public static final String KEY_ENABLE_FLY_TO_MODE = "fly_to_mode";
    public static final String KEY_ENABLE_GEOFENCE_DETECTION_ON_RIDE_FEATURE = "show_geofece_on_ride_feature";
    public static final String KEY_ENABLE_INTENT_DISRUPTION_DIALOG = "intent_disruption_dialog";

    public static final String KEY_ENABLE_PICTURE_IN_PICTURE_MODE = "enable_picture_in_picture_mode";
    public static final String KEY_ENABLE_REQUEST_TRACE_ID = "enable_request_trace_id";
    public static final String KEY_ENABLE_SHOW_EMPTY_PLATFORM_EDGES = "show_empty_platforms_edges";

    public static final String KEY_FIRST_TIME_OPEN_PROFILE = "first_time_open_profile";
    public static final String KEY_IS_ACCOUNT_FINISHED_SETUP = "key_is_account_finished_setup";
    public static final String KEY_IS_ADVERTISING_DRAWER_CLOSED = "key_is_advertising_drawer_closed";
    public static final String KEY_IS_ENTERDED_SMART_MODE = "key_is_entered_smart_mode";
    public static final String KEY_IS_HIGH_OCCUPANCY_ENABLED = "key_is_high_occupancy_enabled";
    public static final String KEY_IS_PXL_DATA_DELETED = "key_is_pxl_data_deleted";
    public static final String KEY_IS_SHOW_PROGRESSIVE_ONBOARDING_MODAL = "is_show_progressive_onboarding_modal";
    public static final String KEY_IS_TERM_ACCEPTED = "is_term_accepted";
    public static final String KEY_NEW_JOURNEY_PLANNER = "test_new_journey_planner";

    public static final String KEY_OFFLINE_MAP_CACHED_VERSION = "key_offline_map_cached_version";
    public static final String KEY_PENDING_SMART_ALARM_TOOLTIP = "pending_smart_alarm_tooltip";
    public static final String KEY_PENDING_URI_DISRUPTION_CAMPAIGN = "disruption_campaign";
    public static final String KEY_PHONE_NUMBER = "phone_number";
    public static final String KEY_PUSH_TOKEN = "push_token";

    public static final String KEY_RH_BOOKING = "key_rh_booking";
    public static final String KEY_SAVED_VERSION_CODE = "saved_version_code";
    public static final String KEY_SHARE_USAGE_DATA = "key_share_usage_data";

    public static final String KEY_SHOULD_SHOW_REQUIRED_PERMISSION_ACTIVITY = "should_show_required_permission_activity";
    public static final String KEY_SHOW_ACCESSIBILITY_DIALOG = "show_accessibility_dialog";
    public static final String KEY_SHOW_DISRUPTION_EXPLANATION_DIALOG = "key_show_disruption_explanation_dialog";
    public static final String KEY_SHOW_FEEDBACK_INTRO = "show_feedback_intro";
    public static final String KEY_SHOW_TIMELINE_DELETION = "should_show_timeline_deletion";

    public static final String KEY_SWISS_PASS_LOGGED_OUT = "swiss_pass_logged_out";
    public static final String KEY_TERM_VERSION = "key_term_version";
    public static final String KEY_TEST_NEWS_DIALOG = "test_news_dialog";
    public static final String KEY_USER_PROFILE = "user_profile";

    public static final String KEY_USE_BACKUP_SOLUTION_AVOID_LOGOUT = "use_backup_solution_avoid_logout";
    public static final String KEY_USE_VISUALIZE_ZOOM_LVL = "use_visualize_zoom_level";

    /**
     * Added to the same base name to form the per-account file, the only file that clear() and
     * deleteAccount() empty.
     */
    public static final String USER_PREF_SUFFIX = "_user_prefs";

    /**
     * Device-level settings such as version markers, the terms-accepted flag and debug toggles;
     * nothing in this class clears this file.
     */
    private final SharedPreferences appPref;
    /**
     * One Gson instance is reused for every JSON read and write: app version, user profile and
     * booking info.
     */
    private final Gson gson;
    /**
     * Per-account values; every user-scoped getter reaches it through getUserPref(), and clear()
     * wipes it whole.
     */
    private final SharedPreferences userPref;
    /**
     * Held as a dagger Lazy, so the SDK instance is only obtained when setUserProfile first calls
     * get().
     */
    private final Lazy<VibeSdk.Instance> vibeSdk;

    /**
     * Each argument is checked first, and a null throws before any preferences file is opened.
     */
    public PreferencesRepository(Context context, Lazy<VibeSdk.Instance> vibeSdk, String sharedPreferencesName) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(vibeSdk, "vibeSdk");
        Intrinsics.checkParameterIsNotNull(sharedPreferencesName, "sharedPreferencesName");
        this.vibeSdk = vibeSdk;
        // Both file names derive from one base name, for example "vibe" gives "vibe_app_prefs" and
        // "vibe_user_prefs".
        this.appPref = context.getSharedPreferences(sharedPreferencesName + APP_PREF_SUFFIX, Context.MODE_PRIVATE);
        this.userPref = context.getSharedPreferences(sharedPreferencesName + USER_PREF_SUFFIX, Context.MODE_PRIVATE);
        this.gson = new Gson();
    }

    static {
        // Creates the lone Companion; its constructor is private and the synthetic overload only
        // forwards to it.
        Companion = new Companion(null);
    }

    /**
     * Public, so callers can read or write user-file keys directly; such keys are also erased by
     * clear() and deleteAccount().
     */
    public SharedPreferences getUserPref() {
        return this.userPref;
    }

    public boolean isDeliveryMarketPlace() {
        return getUserPref().getBoolean(KEY_DELIVERY_MARKET_PLACE, false);
    }

    public void setDeliveryMarketPlace(boolean isDeliveryMarketPlace) {
        getUserPref().edit().putBoolean(KEY_DELIVERY_MARKET_PLACE, isDeliveryMarketPlace).apply();
    }

    /**
     * Removes every key in the user file only; the app file, including terms acceptance and
     * version markers, keeps its values. Reads on this instance see the empty state right away
     * even though disk writing is asynchronous.
     */
    public void clear() {
        getUserPref().edit().clear().apply();
    }

    /**
     * Returns -1 when no value was ever saved, so callers can tell an unset version from a stored
     * 0.
     */
    public int getAppDataVersion() {
        return this.appPref.getInt(KEY_APP_DATA_VERSION, -1);
    }

    public void setAppDataVersion(int value) {
        this.appPref.edit().putInt(KEY_APP_DATA_VERSION, value).apply();
    }

    /**
     * Falls back to the default version when the key is absent. The setter always writes a
     * non-null object, so a present value is expected to be valid AppVersion JSON; malformed text
     * makes Gson throw rather than fall back.
     */
    public AppVersion getCurrentAppVersion() {
        String data = this.appPref.getString(KEY_CURRENT_APP_VERSION, null);
        AppVersion version;
        if (data != null) {
            version = this.gson.fromJson(data, AppVersion.class);
        } else {
            version = AppVersion.Companion.getDefaultAppVersion();
        }
        return version;
    }

    /**
     * A null value throws before anything is written, which keeps the stored JSON non-null for the
     * getter.
     */
    public void setCurrentAppVersion(AppVersion value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.appPref.edit().putString(KEY_CURRENT_APP_VERSION, this.gson.toJson(value)).apply();
    }

    /**
     * -1 means nothing stored yet, the same sentinel as the minor version and the data version.
     */
    public int getMajorVersionName() {
        return this.appPref.getInt(APP_MAJOR_VERSION_NAME, -1);
    }

    public void setMajorVersionName(int value) {
        this.appPref.edit().putInt(APP_MAJOR_VERSION_NAME, value).apply();
    }

    public int getMinorVersionName() {
        return this.appPref.getInt(APP_MINOR_VERSION_NAME, -1);
    }

    public void setMinorVersionName(int value) {
        this.appPref.edit().putInt(APP_MINOR_VERSION_NAME, value).apply();
    }

    /**
     * 0 is returned when no creation date was stored, and also after clear() since this key lives
     * in the user file.
     */
    public long getAccountCreationDate() {
        return getUserPref().getLong(KEY_CREATION_DATE, 0L);
    }

    public boolean isAccountFinishedSetup() {
        return getUserPref().getBoolean(KEY_IS_ACCOUNT_FINISHED_SETUP, false);
    }

    public void setAccountCreationDate(long value) {
        getUserPref().edit().putLong(KEY_CREATION_DATE, value).apply();
    }

    public void setAccountFinishedSetup(boolean isFinished) {
        getUserPref().edit().putBoolean(KEY_IS_ACCOUNT_FINISHED_SETUP, isFinished).apply();
    }

    /**
     * The accepted flag lives in the app file, but the term version and acceptance time live in
     * the user file. After clear() the flag stays true while the version reads "" and the time
     * reads 0.
     */
    public boolean isTermAccepted() {
        return this.appPref.getBoolean(KEY_IS_TERM_ACCEPTED, false);
    }

    public void setTermAccepted(boolean accepted) {
        this.appPref.edit().putBoolean(KEY_IS_TERM_ACCEPTED, accepted).apply();
    }

    /**
     * Returns "" when unset, not null.
     */
    public String getTermVersion() {
        return getUserPref().getString(KEY_TERM_VERSION, "");
    }

    public void setTermVersion(String termVersion) {
        getUserPref().edit().putString(KEY_TERM_VERSION, termVersion).apply();
    }

    public long getDateTimeAcceptTerm() {
        return getUserPref().getLong(KEY_DATE_TIME_ACCEPTED_TERM, 0L);
    }

    public void setDateTimeAcceptTerm(long milliseconds) {
        getUserPref().edit().putLong(KEY_DATE_TIME_ACCEPTED_TERM, milliseconds).apply();
    }

    /**
     * With no stored profile the default "null" is parsed, and Gson returns null. This is how
     * absence is reported to callers and to isProfileCreated.
     */
    public UserProfile getUserProfile() {
        String userProfileJson = getUserPref().getString(KEY_USER_PROFILE, NULL_OBJECT_DEFAULT_JSON);
        return this.gson.fromJson(userProfileJson, UserProfile.class);
    }

    /**
     * Builds a fresh UserProfile instead of saving the argument, copying name, home, work, image
     * and creation date but taking the id from the SDK. A null argument, or one whose creation
     * date is null, reaches throwNpe and throws a NullPointerException before anything is written.
     */
    public void setUserProfile(UserProfile userProfile) {
        Long createdDate;
        // Runs before the null checks, so the Lazy SDK instance is resolved even when the call
        // then throws.
        String id = this.vibeSdk.get().getVid();
        String name = userProfile != null ? userProfile.getName() : null;
        List home = userProfile != null ? userProfile.getHome() : null;
        List work = userProfile != null ? userProfile.getWork() : null;
        Uri imageUri = userProfile != null ? userProfile.getImageUri() : null;
        if (userProfile != null) {
            createdDate = userProfile.getCreatedDate();
        } else {
            createdDate = null;
        }
        // createdDate is a boxed Long, and the primitive long the constructor needs cannot be
        // unboxed from null, so the missing value is reported here instead.
        if (createdDate == null) {
            Intrinsics.throwNpe();
        }
        UserProfile newUserProfile = new UserProfile(id, name, home, work, imageUri, createdDate.longValue());
        // The whole profile is rewritten as one JSON string; no field is merged with the
        // previously stored profile.
        getUserPref().edit()
                .putString(KEY_USER_PROFILE, this.gson.toJson(newUserProfile)).apply();
    }

    /**
     * null means no cached offline map version has been recorded.
     */
    public String getOfflineMapCachedVersion() {
        return getUserPref().getString(KEY_OFFLINE_MAP_CACHED_VERSION, null);
    }

    /**
     * Passing null removes the key, as SharedPreferences treats a null string as remove.
     */
    public void setOfflineMapCachedVersion(String version) {
        getUserPref().edit().putString(KEY_OFFLINE_MAP_CACHED_VERSION, version).apply();
    }

    /**
     * A string value in the app file with a null default, so it survives account clearing.
     */
    public String getDisableWalkingLeg() {
        SharedPreferences appPref = this.appPref;
        return appPref.getString(KEY_DISABLE_WALKING_LEG, null);
    }

    public void setDisableWalkingLeg(String value) {
        this.appPref.edit().putString(KEY_DISABLE_WALKING_LEG, value).apply();
    }

    /**
     * App-file toggle, off by default.
     */
    public boolean getEnableCountGoogleAPIRequest() {
        SharedPreferences appPref = this.appPref;
        return appPref.getBoolean(KEY_ENABLE_COUNT_GOOGLE_API_REQUEST, false);
    }

    public void setEnableCountGoogleAPIRequest(boolean isEnabled) {
        this.appPref.edit().putBoolean(KEY_ENABLE_COUNT_GOOGLE_API_REQUEST, isEnabled).apply();
    }

    /**
     * App-file toggle, off by default.
     */
    public boolean getEnableTraceID() {
        SharedPreferences appPref = this.appPref;
        return appPref.getBoolean(KEY_ENABLE_REQUEST_TRACE_ID, false);
    }

    public void setEnableTraceID(boolean isEnabled) {
        this.appPref.edit().putBoolean(KEY_ENABLE_REQUEST_TRACE_ID, isEnabled).apply();
    }

    /**
     * Defaults to true, so the screen is requested until something stores false. The key is in the
     * app file, so clearing the account does not bring it back.
     */
    public boolean getShouldShowRequiredPermissionActivity() {
        return this.appPref.getBoolean(KEY_SHOULD_SHOW_REQUIRED_PERMISSION_ACTIVITY, true);
    }

    public void setShouldShowRequiredPermissionActivity(boolean enabled) {
        this.appPref.edit().putBoolean(KEY_SHOULD_SHOW_REQUIRED_PERMISSION_ACTIVITY, enabled).apply();
    }

    /**
     * Also defaults to true and lives in the app file.
     */
    public boolean getShouldShowTimelineDeletionDialog() {
        return this.appPref.getBoolean(KEY_SHOW_TIMELINE_DELETION, true);
    }

    public void setShouldShowTimelineDeletionDialog(boolean isEnabled) {
        this.appPref.edit().putBoolean(KEY_SHOW_TIMELINE_DELETION, isEnabled).apply();
    }

    /**
     * App-file toggle, false until set.
     */
    public boolean getEnablePictureInPictureMode() {
        return this.appPref.getBoolean(KEY_ENABLE_PICTURE_IN_PICTURE_MODE, false);
    }

    public void setEnablePictureInPictureMode(boolean isEnabled) {
        this.appPref.edit().putBoolean(KEY_ENABLE_PICTURE_IN_PICTURE_MODE, isEnabled).apply();
    }

    /**
     * User-file toggle, false until set and reset by clear().
     */
    public boolean getEnableIntentDisruptionDialog() {
        return getUserPref().getBoolean(KEY_ENABLE_INTENT_DISRUPTION_DIALOG, false);
    }

    public void setEnableIntentDisruptionDialog(boolean isEnabled) {
        getUserPref().edit().putBoolean(KEY_ENABLE_INTENT_DISRUPTION_DIALOG, isEnabled).apply();
    }

    /**
     * Holds a URI as plain text; null when nothing is pending. Setting null removes the key.
     */
    public String getPendingUriToHandleDisruptionCampaign() {
        return getUserPref().getString(KEY_PENDING_URI_DISRUPTION_CAMPAIGN, null);
    }

    public void setPendingUriToHandleDisruptionCampaign(String uri) {
        getUserPref().edit().putString(KEY_PENDING_URI_DISRUPTION_CAMPAIGN, uri).apply();
    }

    /**
     * null until set; clearing the user file drops it.
     */
    public String getRemainAffiliateCommunityId() {
        return getUserPref().getString(KEY_AFFILIATE_COMMUNITY_ID, null);
    }

    public void setRemainAffiliateCommunityId(String value) {
        getUserPref().edit().putString(KEY_AFFILIATE_COMMUNITY_ID, value).apply();
    }

    /**
     * false until set, so a fresh or cleared account reads as not yet shown.
     */
    public boolean getHasShowAccessibilityDialog() {
        return getUserPref().getBoolean(KEY_SHOW_ACCESSIBILITY_DIALOG, false);
    }

    public void setHasShowAccessibilityDialog(boolean isEnabled) {
        getUserPref().edit().putBoolean(KEY_SHOW_ACCESSIBILITY_DIALOG, isEnabled).apply();
    }

    /**
     * User-file flag, so clearing the account turns the mode back off.
     */
    public boolean getTurnOnAccessibilityMode() {
        return getUserPref().getBoolean(KEY_ACCESSIBILITY_MODE, false);
    }

    public void setTurnOnAccessibilityMode(boolean isEnabled) {
        getUserPref().edit().putBoolean(KEY_ACCESSIBILITY_MODE, isEnabled).apply();
    }
    /**
     * A null number throws, with the parameter reported as "value", before any write.
     */
    public void setPhoneNumber(String number) {
        Intrinsics.checkParameterIsNotNull(number, "value");
        getUserPref().edit().putString(KEY_PHONE_NUMBER, number).apply();
    }

    /**
     * A missing key yields "" through the default. The null check only guards against a stored
     * null, which the non-null setter does not write.
     */
    public String getPhoneNumber() {
        String phoneNumber = getUserPref().getString(KEY_PHONE_NUMBER, "");
        if (phoneNumber == null) {
            Intrinsics.throwNpe();
        }
        return phoneNumber;
    }

    /**
     * Same contract as the phone number: null is rejected before writing.
     */
    public void setPushToken(String token) {
        Intrinsics.checkParameterIsNotNull(token, "value");
        getUserPref().edit().putString(KEY_PUSH_TOKEN, token).apply();
    }

    /**
     * "" when no token has been stored; the null check mirrors getPhoneNumber.
     */
    public String getPushToken() {
        String pushToken = getUserPref().getString(KEY_PUSH_TOKEN, "");
        if (pushToken == null) {
            Intrinsics.throwNpe();
        }
        return pushToken;
    }
    /**
     * The mode is saved as its toString() text, and getAppMode turns that text back through
     * StringKt.toAppMode, so the two must stay in step.
     */
    public void setAppMode(AppMode appMode) {
        Intrinsics.checkParameterIsNotNull(appMode, "value");
        getUserPref().edit().putString(KEY_APP_MODE, appMode.toString()).apply();
    }

    /**
     * Passes null to toAppMode when no mode was stored, and the converter decides the result.
     */
    public AppMode getAppMode() {
        return StringKt.toAppMode(getUserPref().getString(KEY_APP_MODE, null));
    }

    /**
     * User-file toggle, false until set.
     */
    public boolean getEnableDrivingLicenceFeature() {
        return getUserPref().getBoolean(KEY_ENABLE_DRIVING_LICENCE_FEATURE, false);
    }

    public void setEnableDrivingLicenceFeature(boolean isEnabled) {
        getUserPref().edit().putBoolean(KEY_ENABLE_DRIVING_LICENCE_FEATURE, isEnabled).apply();
    }

    /**
     * User-file toggle, false until set.
     */
    public boolean getEnableShowEmptyPlatformEdges() {
        return getUserPref().getBoolean(KEY_ENABLE_SHOW_EMPTY_PLATFORM_EDGES, false);
    }

    public void setEnableShowEmptyPlatformEdges(boolean isEnabled) {
        getUserPref().edit().putBoolean(KEY_ENABLE_SHOW_EMPTY_PLATFORM_EDGES, isEnabled).apply();
    }

    /**
     * Stored in the app file, unlike the smart alarm tooltip flag below, so it is not reset by
     * clear().
     */
    public boolean isPendingShowDisruptionExplanationDialog() {
        return this.appPref.getBoolean(KEY_SHOW_DISRUPTION_EXPLANATION_DIALOG, false);
    }

    public void setPendingShowDisruptionExplanationDialog(boolean pendingShowDisruptionExplanationDialog) {
        this.appPref.edit().putBoolean(KEY_SHOW_DISRUPTION_EXPLANATION_DIALOG, pendingShowDisruptionExplanationDialog).apply();
    }

    /**
     * User-file flag, false until set.
     */
    public boolean isPendingShowSmartAlarmTooltip() {
        return getUserPref().getBoolean(KEY_PENDING_SMART_ALARM_TOOLTIP, false);
    }

    public void setPendingShowSmartAlarmTooltip(boolean pendingShowSmartAlarmTooltip) {
        getUserPref().edit().putBoolean(KEY_PENDING_SMART_ALARM_TOOLTIP, pendingShowSmartAlarmTooltip).apply();
    }


    /**
     * Defaults to true, so a device with no stored value reads as logged out.
     */
    public boolean getSwissPassLoggedOut() {
        return this.appPref.getBoolean(KEY_SWISS_PASS_LOGGED_OUT, true);
    }

    public void setSwissPassLoggedOut(boolean swissPassLoggedOut) {
        this.appPref.edit().putBoolean(KEY_SWISS_PASS_LOGGED_OUT, swissPassLoggedOut).apply();
    }

    /**
     * Defaults to true, meaning sharing is on until the user turns it off.
     */
    public boolean getShareUsageData() {
        SharedPreferences appPref = this.appPref;
        return appPref.getBoolean(KEY_SHARE_USAGE_DATA, true);
    }

    /**
     * Analytics is switched first and the flag saved second. The getter only returns the stored
     * flag and does not push it back into Analytics.
     */
    public void setShareUsageData(boolean isShareUsageData) {
        Analytics.INSTANCE.setTrackingEnabled(isShareUsageData);
        this.appPref.edit().putBoolean(KEY_SHARE_USAGE_DATA, isShareUsageData).apply();
    }

    /**
     * App-file toggle, false until set.
     */
    public boolean getUseBackUpAvoidLogOutSolution() {
        return this.appPref.getBoolean(KEY_USE_BACKUP_SOLUTION_AVOID_LOGOUT, false);
    }

    public void setUseBackUpAvoidLogOutSolution(boolean useBackUpAvoidLogOutSolution) {
        this.appPref.edit().putBoolean(KEY_USE_BACKUP_SOLUTION_AVOID_LOGOUT, useBackUpAvoidLogOutSolution).apply();
    }

    /**
     * User-file toggle, false until set.
     */
    public boolean getEnableAffiliateFakeData() {
        return getUserPref().getBoolean(KEY_ENABLE_AFFILIATE_FAKE_DATA, false);
    }

    public void setEnableAffiliateFakeData(boolean enableAffiliateFakeData) {
        getUserPref().edit().putBoolean(KEY_ENABLE_AFFILIATE_FAKE_DATA, enableAffiliateFakeData).apply();
    }

    /**
     * User-file toggle, false until set.
     */
    public boolean getEnableAffiliateNudge() {
        return getUserPref().getBoolean(KEY_ENABLE_AFFILIATE_NUDGE, false);
    }

    public void setEnableAffiliateNudge(boolean enableAffiliateNudge) {
        getUserPref().edit().putBoolean(KEY_ENABLE_AFFILIATE_NUDGE, enableAffiliateNudge).apply();
    }

    /**
     * App-file toggle, false until set.
     */
    public boolean getUseVisualizeZoomLevel() {
        return this.appPref.getBoolean(KEY_USE_VISUALIZE_ZOOM_LVL, false);
    }

    public void setUseVisualizeZoomLevel(boolean useVisualizeZoomLevel) {
        this.appPref.edit().putBoolean(KEY_USE_VISUALIZE_ZOOM_LVL, useVisualizeZoomLevel).apply();
    }

    /**
     * Defaults to true, so the intro counts as pending for every new or cleared account.
     */
    public boolean getShouldShowFeedbackIntro() {
        return getUserPref().getBoolean(KEY_SHOW_FEEDBACK_INTRO, true);
    }

    public void setShouldShowFeedbackIntro(boolean shouldShowFeedbackIntro) {
        getUserPref().edit().putBoolean(KEY_SHOW_FEEDBACK_INTRO, shouldShowFeedbackIntro).apply();
    }

    /**
     * User-file toggle, false until set.
     */
    public boolean getEnableFlyToMode() {
        return getUserPref().getBoolean(KEY_ENABLE_FLY_TO_MODE, false);
    }

    public void setEnableFlyToMode(boolean enableFlyToMode) {
        getUserPref().edit().putBoolean(KEY_ENABLE_FLY_TO_MODE, enableFlyToMode).apply();
    }

    /**
     * -1 means no version code has been saved yet.
     */
    public long getSavedVersionCode() {
        return this.appPref.getLong(KEY_SAVED_VERSION_CODE, -1L);
    }

    public void setSavedVersionCode(long versionCode) {
        this.appPref.edit().putLong(KEY_SAVED_VERSION_CODE, versionCode).apply();
    }

    /**
     * false until set; reset by clear().
     */
    public boolean isPxlDataDeleted() {
        return getUserPref().getBoolean(KEY_IS_PXL_DATA_DELETED, false);
    }

    public void setPxlDataDeleted(boolean isPxlDataDeleted) {
        getUserPref().edit().putBoolean(KEY_IS_PXL_DATA_DELETED, isPxlDataDeleted).apply();
    }

    /**
     * The default "null" is the same literal as NULL_OBJECT_DEFAULT_JSON, so a missing booking
     * parses to null.
     */
    public BookingInfo getRhBookingInfo() {
        String bookingInfoJson = getUserPref().getString(KEY_RH_BOOKING, "null");
        return this.gson.fromJson(bookingInfoJson, BookingInfo.class);
    }

    /**
     * User-file flag, false until set.
     */
    public boolean isEnteredSmartMode() {
        return getUserPref().getBoolean(KEY_IS_ENTERDED_SMART_MODE, false);
    }

    public void setEnteredSmartMode(boolean entered) {
        getUserPref().edit().putBoolean(KEY_IS_ENTERDED_SMART_MODE, entered).apply();
    }

    /**
     * User-file toggle, false until set.
     */
    public boolean isNewJourneyPlanner() {
        return getUserPref().getBoolean(KEY_NEW_JOURNEY_PLANNER, false);
    }

    public void setNewJourneyPlanner(boolean enable) {
        getUserPref().edit().putBoolean(KEY_NEW_JOURNEY_PLANNER, enable).apply();
    }

    /**
     * Defaults to true before any write, and lives in the app file, so clearing the account does
     * not reset it.
     */
    public boolean isProgressiveOnboardingModalShowed() {
        return this.appPref.getBoolean(KEY_IS_SHOW_PROGRESSIVE_ONBOARDING_MODAL, true);
    }

    public void setProgressiveOnboardingModalShowed(boolean showed) {
        this.appPref.edit().putBoolean(KEY_IS_SHOW_PROGRESSIVE_ONBOARDING_MODAL, showed).apply();
    }


    /**
     * User-file toggle, read back with a false default.
     */
    public void setTestNewsDialog(boolean enable) {
        getUserPref().edit().putBoolean(KEY_TEST_NEWS_DIALOG, enable).apply();
    }

    public boolean getTestNewsDialog() {
        return getUserPref().getBoolean(KEY_TEST_NEWS_DIALOG, false);
    }

    /**
     * null removes the key, so getRhBookingInfo falls back to its "null" default and returns null.
     * Any other value replaces the stored JSON whole.
     */
    public void setRhBookingInfo(BookingInfo bookingInfo) {
        SharedPreferences.Editor edit;
        if (bookingInfo == null) {
            edit = getUserPref().edit().remove(KEY_RH_BOOKING);
        } else {
            edit = getUserPref().edit().putString(KEY_RH_BOOKING, this.gson.toJson(bookingInfo));
        }
        edit.apply();
    }

    // Stored as "<journey>,<start time>"
    public void setBookedJourneyStartTime(Pair<String, Long> bookedJourneyPath) {
        // A null pair stores null, which removes the key. For example ("J1", 1700) is stored as
        // "J1,1700". getSecond() is unboxed, so a pair with a null second value throws.
        getUserPref().edit().putString(ACTIVE_BOOKED_JOURNEY_TIME,
                bookedJourneyPath != null ? bookedJourneyPath.getFirst() + "," + bookedJourneyPath.getSecond().longValue() : null).apply();
    }

    public Pair<String, Long> getBookedJourneyStartTime() {
        List<String> splitResult;
        Pair<String, Long> bookedJourney;
        // The "" default splits into [""], a one-element list, so a missing key returns null at
        // the size check.
        String string = getUserPref().getString(ACTIVE_BOOKED_JOURNEY_TIME, "");
        if (string != null) {
            splitResult = StringsKt.split(string, new String[]{","}, false, 0);
        } else {
            splitResult = null;
        }
        // Fewer than two parts means no comma was stored, and null is returned.
        if (splitResult == null || splitResult.size() <= 1) {
            return null;
        }
        try {
            // Only the first two parts are used: "J1,1700,x" gives ("J1", 1700). If the journey
            // text itself held a comma, as in "a,b,5", the second part "b" fails to parse.
            bookedJourney = new Pair<>(splitResult.get(0), Long.parseLong(splitResult.get(1)));
        } catch (NumberFormatException e) {
            // A second part that is not a number is logged and turned into a null result instead
            // of throwing to the caller.
            e.printStackTrace();
            bookedJourney = null;
        }
        return bookedJourney;
    }

    /**
     * Defaults to true, so the banner counts as enabled until switched off.
     */
    public boolean isHighOccupancyBannerEnabled() {
        return getUserPref().getBoolean(KEY_IS_HIGH_OCCUPANCY_ENABLED, true);
    }

    public void setHighOccupancyBannerEnabled(boolean isEnabled) {
        getUserPref().edit().putBoolean(KEY_IS_HIGH_OCCUPANCY_ENABLED, isEnabled).apply();
    }

    /**
     * false until set, so the drawer counts as open for a new or cleared account.
     */
    public boolean isAdvertisingDrawerClosed() {
        return getUserPref().getBoolean(KEY_IS_ADVERTISING_DRAWER_CLOSED, false);
    }

    public void setAdvertisingDrawerClosed(boolean isAdvertisingDrawerClosed) {
        getUserPref().edit().putBoolean(KEY_IS_ADVERTISING_DRAWER_CLOSED, isAdvertisingDrawerClosed).apply();
    }

    /**
     * Has the same effect as clear(): only the user file is emptied, and app-file keys are left as
     * they are.
     */
    public void deleteAccount() {
        getUserPref().edit().clear().apply();
    }

    /**
     * Parses the stored profile JSON on every call. It is true only when the stored text decodes
     * to a non-null object, so an absent key or the literal null gives false.
     */
    public boolean isProfileCreated() {
        return getUserProfile() != null;
    }

    /**
     * Defaults to true and sits in the app file, so it is not reset when the account is cleared.
     */
    public boolean isFirstTimeOpenProfile() {
        return this.appPref.getBoolean(KEY_FIRST_TIME_OPEN_PROFILE, true);
    }

    public void setFirstTimeOpenProfile(boolean value) {
        this.appPref.edit().putBoolean(KEY_FIRST_TIME_OPEN_PROFILE, value).apply();
    }


    /**
     * Has no fields or working methods; its empty $annotations methods carry no logic. Its only
     * instance comes from the outer class's static initializer through the synthetic constructor.
     */
    public static final class Companion {
        public static void APP_PREF_SUFFIX$annotations() {
        }

        public static void KEY_SHOW_ACCESSIBILITY_DIALOG$annotations() {
        }

        public static void KEY_CREATION_DATE$annotations() {
        }

        public static void KEY_ACCESSIBILITY_MODE$annotations() {
        }

        public static void ACTIVE_BOOKED_JOURNEY_TIME$annotations() {
        }

        public static void APP_MAJOR_VERSION_NAME$annotations() {
        }

        public static void APP_MINOR_VERSION_NAME$annotations() {
        }

        public static void EMPTY_LIST_DEFAULT_JSON$annotations() {
        }

        public static void KEY_AFFILIATE_COMMUNITY_ID$annotations() {
        }

        public static void KEY_APP_DATA_VERSION$annotations() {
        }

        public static void KEY_APP_MODE$annotations() {
        }

        public static void KEY_CURRENT_APP_VERSION$annotations() {
        }

        public static void KEY_DATE_TIME_ACCEPTED_TERM$annotations() {
        }

        public static void KEY_DELIVERY_MARKET_PLACE$annotations() {
        }

        public static void KEY_ENABLE_AFFILIATE_FAKE_DATA$annotations() {
        }

        public static void KEY_ENABLE_AFFILIATE_NUDGE$annotations() {
        }

        public static void KEY_ENABLE_COUNT_GOOGLE_API_REQUEST$annotations() {
        }

        public static void KEY_ENABLE_DRIVING_LICENCE_FEATURE$annotations() {
        }

        public static void KEY_ENABLE_FLY_TO_MODE$annotations() {
        }

        public static void KEY_ENABLE_GEOFENCE_DETECTION_ON_RIDE_FEATURE$annotations() {
        }

        public static void KEY_ENABLE_INTENT_DISRUPTION_DIALOG$annotations() {
        }

        public static void KEY_ENABLE_PICTURE_IN_PICTURE_MODE$annotations() {
        }

        public static void KEY_ENABLE_REQUEST_TRACE_ID$annotations() {
        }

        public static void KEY_ENABLE_SHOW_EMPTY_PLATFORM_EDGES$annotations() {
        }

        public static void KEY_FIRST_TIME_OPEN_PROFILE$annotations() {
        }

        public static void KEY_IS_ACCOUNT_FINISHED_SETUP$annotations() {
        }

        public static void KEY_IS_ADVERTISING_DRAWER_CLOSED$annotations() {
        }

        public static void KEY_IS_ENTERDED_SMART_MODE$annotations() {
        }

        public static void KEY_IS_HIGH_OCCUPANCY_ENABLED$annotations() {
        }

        public static void KEY_IS_PXL_DATA_DELETED$annotations() {
        }

        public static void KEY_IS_SHOW_PROGRESSIVE_ONBOARDING_MODAL$annotations() {
        }

        public static void KEY_IS_TERM_ACCEPTED$annotations() {
        }

        public static void KEY_NEW_JOURNEY_PLANNER$annotations() {
        }

        public static void KEY_OFFLINE_MAP_CACHED_VERSION$annotations() {
        }

        public static void KEY_PENDING_SMART_ALARM_TOOLTIP$annotations() {
        }

        public static void KEY_PENDING_URI_DISRUPTION_CAMPAIGN$annotations() {
        }

        public static void KEY_PHONE_NUMBER$annotations() {
        }

        public static void KEY_PUSH_TOKEN$annotations() {
        }

        public static void KEY_RH_BOOKING$annotations() {
        }

        public static void KEY_SAVED_VERSION_CODE$annotations() {
        }

        public static void KEY_SHOULD_SHOW_REQUIRED_PERMISSION_ACTIVITY$annotations() {
        }

        public static void KEY_SHOW_DISRUPTION_EXPLANATION_DIALOG$annotations() {
        }

        public static void KEY_SHOW_FEEDBACK_INTRO$annotations() {
        }

        public static void KEY_SHOW_TIMELINE_DELETION$annotations() {
        }

        public static void KEY_SWISS_PASS_LOGGED_OUT$annotations() {
        }

        public static void KEY_TERM_VERSION$annotations() {
        }

        public static void KEY_TEST_NEWS_DIALOG$annotations() {
        }

        public static void KEY_USER_PROFILE$annotations() {
        }

        public static void KEY_USE_BACKUP_SOLUTION_AVOID_LOGOUT$annotations() {
        }

        public static void KEY_USE_VISUALIZE_ZOOM_LVL$annotations() {
        }

        public static void NULL_OBJECT_DEFAULT_JSON$annotations() {
        }

        public static void USER_PREF_SUFFIX$annotations() {
        }

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
