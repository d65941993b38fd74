/*
 * Reads journey-planner feature flags from a bundled JSON asset and exposes them as getters on the
 * companion. The asset is parsed once, on the first read of any flag, and the result is reused
 * afterwards.
 */
package com.cyletec.jp.data.config

import com.cyletec.jp.JourneyPlanner
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import java.io.InputStreamReader

data class JourneyPlanConfig(

        @field:SerializedName("dynamic_route_color_enabled")
        val isDynamicRouteColorEnabled: Boolean,

        @field:SerializedName("should_use_touch_time_table")
        val shouldUseTouchTimeTable: Boolean,

        @field:SerializedName("should_show_search_provider_attribution")
        val shouldShowSearchProviderAttribution: Boolean,

        @field:SerializedName("leg_replacement_enable")
        val isLegReplacementEnable: Boolean

) {
        companion object {
                /**
                 * Kotlin's default synchronized lazy means concurrent first reads parse only once;
                 * if opening or parsing throws, the exception reaches the caller and the next
                 * access tries again.
                 */
                private val config: JourneyPlanConfig by lazy {

                        // The application context must already be set on JourneyPlanner.INSTANCE
                        // before any flag getter runs.
                        val context = JourneyPlanner.INSTANCE.appContext
                        val gson: Gson = GsonBuilder().setLenient().create()
                        val inputStream = context.resources.assets.open(JP_CONFIG_FILE_NAME)
                        // Closing the reader through use also closes the asset stream.
                        InputStreamReader(inputStream).use { gson.fromJson(it, JourneyPlanConfig::class.java) }
                }

                private const val JP_CONFIG_FILE_NAME = "jp_config.json"

                val IS_DYNAMIC_ROUTE_COLOR_ENABLE
                        get() = config.isDynamicRouteColorEnabled

                val SHOULD_USE_TOUCH_TIME_TABLE
                        get() = config.shouldUseTouchTimeTable

                val SHOULD_SHOW_SEARCH_PROVIDER_ATTRIBUTION
                        get() = config.shouldShowSearchProviderAttribution

                val IS_LEG_REPLACEMENT_ENABLE
                        get() = config.isLegReplacementEnable
        }
}
