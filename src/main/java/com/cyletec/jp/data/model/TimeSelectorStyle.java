/*
 * Holds the four label prefixes used by two time selector styles: plain departure and arrive
 * prefixes, plus optional today variants. Each constant resolves its strings from resources once,
 * when the enum class is initialized, so the texts stay fixed afterwards. The short constructor
 * takes all four prefixes. The masked constructor can null out the today prefixes, and the second
 * constant uses it.
 */
package com.cyletec.jp.data.model;

import com.cyletec.jp.R;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.cyletec.utils.extensions.common.StringKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public enum TimeSelectorStyle {
    /**
     * Lowercases the departure and arriving texts, then builds each today variant by appending a
     * space and the today text to the lowercased word.
     */
    HN_STYLE(StringKt.toDefLowercase(ResourcesKt.getString(R.string.routeidlemode_vehiclebubbbleview_name_departure)), StringKt.toDefLowercase(ResourcesKt.getString(R.string.routeidlemode_vehiclebubbbleview_name_arrving)), StringKt.toDefLowercase(ResourcesKt.getString(R.string.routeidlemode_vehiclebubbbleview_name_departure)) + ' ' + ResourcesKt.getString(R.string.general_today), StringKt.toDefLowercase(ResourcesKt.getString(R.string.routeidlemode_vehiclebubbbleview_name_arrving)) + ' ' + ResourcesKt.getString(R.string.general_today)),
    /**
     * Mask 12 sets both bits 4 and 8, so both today prefixes of this style are null and callers
     * must handle their absence.
     */
    JP_STYLE(ResourcesKt.getString(R.string.general_short_departure), StringsKt.capitalize(ResourcesKt.getString(R.string.general_arrive)), null, null, 12, null);
    
    private final String arrivePrefix;
    private final String departurePrefix;
    private final String todayArrivePrefix;
    private final String todayDeparturePrefix;

    private TimeSelectorStyle(String departurePrefix, String arrivePrefix, String todayDeparturePrefix, String todayArrivePrefix) {
        this.departurePrefix = departurePrefix;
        this.arrivePrefix = arrivePrefix;
        this.todayDeparturePrefix = todayDeparturePrefix;
        this.todayArrivePrefix = todayArrivePrefix;
    }

    // Bits 4 and 8 of the mask leave the today prefixes unset
    private TimeSelectorStyle(String departurePrefix, String arrivePrefix, String todayDeparturePrefix, String todayArrivePrefix, int mask, DefaultConstructorMarker marker) {
        this(departurePrefix, arrivePrefix, (mask & 4) != 0 ? null : todayDeparturePrefix, (mask & 8) != 0 ? null : todayArrivePrefix);
    }

    public final String getArrivePrefix() {
        return this.arrivePrefix;
    }

    public final String getDeparturePrefix() {
        return this.departurePrefix;
    }

    public final String getTodayArrivePrefix() {
        return this.todayArrivePrefix;
    }

    public final String getTodayDeparturePrefix() {
        return this.todayDeparturePrefix;
    }
}
