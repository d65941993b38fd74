/*
 * Persists journey-planner state in one private SharedPreferences file: three lists stored as Gson
 * JSON strings under fixed keys, and two boolean intro flags that default to true. Each property
 * reads or writes the file on every access, so every read parses a new list and a change only
 * persists when the whole list is assigned back. Writes use apply(), which updates the in-memory
 * values at once and writes to disk in the background.
 */
package com.cyletec.jp.data.repository

import android.content.Context
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi
import com.cyletec.jp.data.model.StationTile
import com.cyletec.jp.data.model.UserAddress
import com.cyletec.utils.scope.FeatureScope
import com.cyletec.utils.utils.OpenForTesting
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

@FeatureScope
@OpenForTesting
class PreferenceRepository(context: Context) {

    companion object {
        const val KEY_TOUCH_TIMETABLE_TILES = "tiles"
        const val KEY_USER_CACHE_ADDRESS = "key_user_cache_address"
        const val KEY_REQUEST_POI_SUGGESTION = "request_pois_suggestion"
        const val KEY_SHOULD_SHOW_JP_INTRO = "show_jp_intro"
        const val KEY_SHOULD_SHOW_EDIT_INTRO = "show_edit_intro"
        const val SHARED_PREF_FILE_NAME = "JourneyPlanner"
        /**
         * Passed as the getString default, so a missing key parses to an empty list rather than
         * null.
         */
        const val EMPTY_LIST_DEFAULT_JSON = "[]"
    }

    private val sharedPref = context.getSharedPreferences(SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE)

    fun clear() {
        // Removes every key, including the intro flags, which then read as true again.
        sharedPref.edit().clear().apply()
    }

    /**
     * A missing key yields an empty list, but a JsonSyntaxException from malformed stored text
     * reaches the caller here.
     */
    var placeSearchHistory: List<RequestPoi>
        get() = Gson().fromJson<List<RequestPoi>>(
                sharedPref.getString(KEY_REQUEST_POI_SUGGESTION, EMPTY_LIST_DEFAULT_JSON),
                object : TypeToken<List<RequestPoi>>() {}.type)
        set(value) {
            sharedPref.edit().putString(KEY_REQUEST_POI_SUGGESTION, Gson().toJson(value)).apply()
        }

    /**
     * Each read returns a new ArrayList, so changing it has no effect on storage until it is
     * assigned back.
     */
    var savedStationTiles: ArrayList<StationTile>
        get() = Gson().fromJson<ArrayList<StationTile>>(
                sharedPref.getString(KEY_TOUCH_TIMETABLE_TILES, EMPTY_LIST_DEFAULT_JSON),
                object : TypeToken<ArrayList<StationTile>>() {}.type)
        set(value) {
            sharedPref.edit().putString(KEY_TOUCH_TIMETABLE_TILES, Gson().toJson(value)).apply()
        }

    var savedUserAddress: List<UserAddress>
        get() {
            val userAddressStr = sharedPref.getString(KEY_USER_CACHE_ADDRESS, EMPTY_LIST_DEFAULT_JSON)
            return userAddressStr?.let {
                // Unreadable stored text falls back to an empty list instead of throwing to the
                // caller.
                try {
                    Gson().fromJson<List<UserAddress>?>(userAddressStr,
                                                        object : TypeToken<List<UserAddress>>() {}.type) as List<UserAddress>
                } catch (e: JsonSyntaxException) {
                    emptyList<UserAddress>()
                }
            } ?: emptyList()
        }
        set(value) {
            sharedPref.edit().putString(KEY_USER_CACHE_ADDRESS, Gson().toJson(value)).apply()
        }

    /**
     * Reads true until false is written or clear() runs.
     */
    var shouldShowJPIntro
        get() = sharedPref.getBoolean(KEY_SHOULD_SHOW_JP_INTRO, true)
        set(value) {
            sharedPref.edit().putBoolean(KEY_SHOULD_SHOW_JP_INTRO, value).apply()
        }

    var shouldShowEditIntro
        get() = sharedPref.getBoolean(KEY_SHOULD_SHOW_EDIT_INTRO, true)
        set(value) {
            sharedPref.edit().putBoolean(KEY_SHOULD_SHOW_EDIT_INTRO, value).apply()
        }
}
