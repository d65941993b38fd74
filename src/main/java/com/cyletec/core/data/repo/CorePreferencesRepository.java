package com.cyletec.core.data.repo;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyletec.core.data.model.measurement.IntentTimeFilter;
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.utils.extensions.common.AnyKt;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

import java.lang.reflect.Type;
import java.util.Set;

/** Preferences for Core, stored in the "Core" shared preferences file. */
public final class CorePreferencesRepository {
  public static final String SHARED_PREF_FILE_NAME = "Core";
  public static final String KEY_INCOGNITO_MODE = "key_incognito";
  /**
   * "null" is the JSON literal that Gson reads back as a null object, so a missing key comes back
   * as null instead of failing to parse.
   */
  public static final String NULL_OBJECT_DEFAULT_JSON = "null";
  public static final String KEY_ENABLE_REQUEST_TRACE_ID = "enable_request_trace_id";

  public static final String KEY_APP_MODE_SUPPORTED_BANNER_DEPARTURE =
          "app_mode_supported_banner_departure";
  public static final String KEY_APP_MODE_SUPPORTED_BANNER_JOURNEY_PLANNING =
          "app_mode_supported_banner_journey_planning";
  public static final String KEY_APP_MODE_SUPPORTED_BANNER_HN =
          "app_mode_supported_banner_here_and_now";
  public static final String KEY_LATEST_ARRIVAL_JOURNEY = "latest_arrival_journey";

  public static final String KEY_COUNT_GOOGLE_API_REQUEST = "count_number_google_api_request";
  public static final String KEY_LATEST_BOOKMARK_REQUEST_RESULT =
          "latest_bookmark_request_result";
  public static final String KEY_LATEST_INTENT_SEARCH_TIME_FILTER =
          "latest_bookmark_time_filter";

  /**
   * All reads and writes go through this one private "Core" file. clearCorePref wipes every key
   * below at once.
   */
  private final SharedPreferences sharedPref;

  /**
   * Creates a new CorePreferencesRepository that will access SharedPreferences for the appContext.
   *
   * @param appContext The application Context
   */
  public CorePreferencesRepository(Context appContext) {
    sharedPref = appContext.getSharedPreferences(SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE);
  }

  /** Removes all stored Core preferences. */
  public void clearCorePref() {
    // apply() writes to disk in the background, but reads through this same SharedPreferences
    // instance see the cleared state right away.
    sharedPref.edit().clear().apply();
  }

  /**
   * The app modes for which the departure banner is supported.
   *
   * @return the set of all supported modes as string.
   */
  public Set<String> getDepartureAppModeSupportedBanner() {
    // Used only while the key has never been written: all three modes show the banner by default.
    final Set<String> defaultValue = SetsKt.setOf("authenticated", "basic", "smart");
    final Set<String> persisted = sharedPref.getStringSet(
        KEY_APP_MODE_SUPPORTED_BANNER_DEPARTURE, defaultValue);
    if (persisted != null) {
      // Copied because the platform does not allow changing the set returned by getStringSet.
      return CollectionsKt.toSet(persisted);
    }
    return SetsKt.emptySet();
  }

  /**
   * The app modes for which the here-and-now banner is supported.
   *
   * @return the set of all supported modes as string.
   */
  public Set<String> getHereAndNowAppModeSupportedBanner() {
    final Set<String> defaultValue = SetsKt.setOf("authenticated", "basic", "smart");
    final Set<String> persisted = sharedPref.getStringSet(
        KEY_APP_MODE_SUPPORTED_BANNER_HN, defaultValue);
    if (persisted != null) {
      return CollectionsKt.toSet(persisted);
    }
    return SetsKt.emptySet();
  }

  /**
   * The latest arrival journey result.
   *
   * @return [VibeJourney] for latest arrival journey
   */
  public VibeJourney getLatestArrivalResult() {
    // A missing key yields "null", which Gson turns into a null journey.
    final String json = sharedPref.getString(KEY_LATEST_ARRIVAL_JOURNEY,
            NULL_OBJECT_DEFAULT_JSON);
    try {
      if (json == null) {
        return null;
      }
      final Type type = new TypeToken<VibeJourney>() {}.getType();
      return new Gson().fromJson(json, type);
    } catch (JsonParseException e) {
      return null;
    }
  }

  /**
   * The latest bookmarks request result.
   *
   * @return [Pair] for latest bookmarks request result
   */
  public Pair<RequestPoi, RequestPoi> getLatestBookmarkRequestResult() {
    final String json = sharedPref.getString(KEY_LATEST_BOOKMARK_REQUEST_RESULT, "");
    final String bookmarkJson = json == null ? "" : json;
    // Stored as "firstPoi:<json>, secondPoi:<json>"
    final String beforeSecond = StringsKt.substringBefore(bookmarkJson, ", secondPoi:", bookmarkJson);
    final String firstPart = StringsKt.substringAfter(beforeSecond, "firstPoi:", beforeSecond);

    RequestPoi firstPoi = null;
    try {
      final Type type = new TypeToken<RequestPoi>() {}.getType();
      firstPoi = new Gson().fromJson(firstPart, type);
    } catch (JsonParseException ignore) {
    }

    // Everything after the first ", secondPoi:". For "firstPoi:{a}, secondPoi:{b}" this is "{b}".
    final String secondPart = StringsKt.substringAfter(
            bookmarkJson, ", secondPoi:", bookmarkJson);
    RequestPoi SecondPoi = null;
    try {
      final Type type = new TypeToken<RequestPoi>() {}.getType();
      SecondPoi = new Gson().fromJson(secondPart, type);
    } catch (JsonParseException ignore) {
    }

    // Both halves must parse. If either is missing, the result is null rather than a partial pair.
    if (firstPoi != null && SecondPoi != null) {
      return new Pair<>(firstPoi, SecondPoi);
    }
    return null;
  }

  /**
   * The latest intent search time filter.
   *
   * @return [IntentTimeFilter] for latest intent search time filter.
   */
  public IntentTimeFilter getLatestIntentSearchTimeFilter() {
    final String json = sharedPref.getString(KEY_LATEST_INTENT_SEARCH_TIME_FILTER,
            NULL_OBJECT_DEFAULT_JSON);
    try {
      if (json == null) {
        return null;
      }
      final Type type = new TypeToken<IntentTimeFilter>() {}.getType();
      return new Gson().fromJson(json, type);
    } catch (JsonParseException e) {
      return null;
    }
  }

  /**
   * The app modes for which the journey planning banner is supported.
   *
   * @return the set of all supported modes as string.
   */
  public Set<String> getJourneyPlanningAppModeSupportedBanner() {
    final Set<String> defaultValue = SetsKt.setOf("authenticated", "basic", "smart");
    final Set<String> persisted = sharedPref.getStringSet(
        KEY_APP_MODE_SUPPORTED_BANNER_JOURNEY_PLANNING, defaultValue);
    if (persisted != null) {
      return CollectionsKt.toSet(persisted);
    }
    return SetsKt.emptySet();
  }

  /**
   * Whether incognito mode is enabled.
   *
   * @return true if incognito mode is enabled.
   */
  public boolean isIncognito() {
    // false until setIncognito has been called.
    return sharedPref.getBoolean(KEY_INCOGNITO_MODE, false);
  }

  /**
   * Returns whether the request trace ID is enabled.
   *
   * @return true if trace ID is enabled
   */
  public boolean getEnableTraceID() {
    return sharedPref.getBoolean(KEY_ENABLE_REQUEST_TRACE_ID, false);
  }

  /**
   * The stored number of requests to the Google API.
   *
   * @return number of request
   */
  public int getNumberGoogleAPIRequest() {
    // 0 until a count has been stored.
    return sharedPref.getInt(KEY_COUNT_GOOGLE_API_REQUEST, 0);
  }

  /**
   * Sets the app modes for which the departure banner is supported.
   *
   * @param value the setting.
   */
  public void setDepartureAppModeSupportedBanner(Set<String> value) {
    sharedPref.edit().putStringSet(KEY_APP_MODE_SUPPORTED_BANNER_DEPARTURE, value).apply();
  }

  /**
   * Change trace ID functionality status.
   *
   * @param enable the setting.
   */
  public void setEnableTraceID(boolean enable) {
    sharedPref.edit().putBoolean(KEY_ENABLE_REQUEST_TRACE_ID, enable).apply();
  }

  /**
   * Sets the app modes for which the here-and-now banner is supported.
   *
   * @param value the setting.
   */
  public void setHereAndNowAppModeSupportedBanner(Set<String> value) {
    sharedPref.edit().putStringSet(KEY_APP_MODE_SUPPORTED_BANNER_HN, value).apply();
  }

  /**
   * Enables or disables incognito mode.
   *
   * @param incognito true if incognito mode should be enabled, false otherwise.
   */
  public void setIncognito(boolean incognito) {
    sharedPref.edit().putBoolean(KEY_INCOGNITO_MODE, incognito).apply();
  }

  /**
   * Sets the app modes for which the journey planning banner is supported.
   *
   * @param value the setting.
   */
  public void setJourneyPlanningAppModeSupportedBanner(Set<String> value) {
    sharedPref.edit().putStringSet(KEY_APP_MODE_SUPPORTED_BANNER_JOURNEY_PLANNING, value).apply();
  }

  /**
   * Stores the latest arrival journey, or removes it when null.
   *
   * @param vibeJourney VibeJourney of the latest arrival journey
   */
  public void setLatestArrivalResult(VibeJourney vibeJourney) {
    (vibeJourney == null ? sharedPref.edit().remove(KEY_LATEST_ARRIVAL_JOURNEY)
            : sharedPref.edit().putString(KEY_LATEST_ARRIVAL_JOURNEY, AnyKt.toJson(vibeJourney)))
            .apply();
  }

  /**
   * Stores the latest bookmark request result, or clears it when null.
   *
   * @param bookmarkRequest [Pair] for new bookmark request locations
   */
  public void setLatestBookmarkRequestResult(Pair<RequestPoi, RequestPoi>
                                                     bookmarkRequest) {
    // This format must stay in step with the parsing in getLatestBookmarkRequestResult. A null
    // pair passes null to putString, which removes the key.
    sharedPref.edit().putString(KEY_LATEST_BOOKMARK_REQUEST_RESULT,
            bookmarkRequest == null ? null : "firstPoi:"
                    + AnyKt.toJson(bookmarkRequest.getFirst())
                    + ", secondPoi:"
                    + AnyKt.toJson(bookmarkRequest.getSecond())).apply();
  }

  /**
   * The latest intent search time filter.
   *
   * @param timeFilter [IntentTimeFilter] for latest intent journey time filter
   */
  public void setLatestIntentSearchTimeFilter(IntentTimeFilter timeFilter) {
    // Read back with Gson by getLatestIntentSearchTimeFilter. Stored text that fails to parse
    // there returns null.
    sharedPref.edit().putString(KEY_LATEST_INTENT_SEARCH_TIME_FILTER,
            AnyKt.toJson(timeFilter)).apply();
  }

  /**
   * Change the number of requests to the Google API.
   *
   * @param count the number of requests to the Google API
   */
  public void setNumberGoogleAPIRequest(int count) {
    // Stores the value as given; callers pass the new total, not an increment.
    sharedPref.edit().putInt(KEY_COUNT_GOOGLE_API_REQUEST, count).apply();
  }

}
