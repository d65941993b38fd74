/*
 * Extension helpers that read a Stop's comma-separated mot labels and type code against
 * sojoMapConfig lists. They filter stops, choose up to two display modes, and decide
 * entrance/exit, parent and walking-route eligibility.
 */
@file:JvmName("StopKt")

package com.cyletec.map.extensions

import com.cyletec.core.common.NowState
import com.cyletec.core.vibeclient.stop.model.Stop
import com.cyletec.map.data.sojoMapConfig
import com.cyletec.model.domain.ModeOfTransport
import com.cyletec.model.domain.routing.StopType
import java.util.Locale

/**
 * Filter supportive mot list by label @see [sojoMapConfig]
 */
internal fun List<Stop>.filterSupportMot(): List<Stop> {
    // An empty exclusion list returns the same list unchanged. Labels are matched case-sensitively
    // here, while getListMOT lowercases them first.
    return if (sojoMapConfig.LIST_EXCLUDING_MOT_STATION_LABEL.isNotEmpty()) {
        this.filter { stop ->
            val supportiveMot = stop.mot.split(",").toList()
            sojoMapConfig.LIST_EXCLUDING_MOT_STATION_LABEL.intersect(supportiveMot).isEmpty()
        }
    } else this
}

fun Stop.getListMOT(): List<String> {
    // subtract returns a set, so duplicate labels collapse into one.
    val list = this.mot.lowercase(Locale.US)
        .split(",").toList()
        .subtract(sojoMapConfig.LIST_EXCLUDING_MOT_STATION_LABEL).toList()
    return if (list.size > 1) {
        // Labels are sorted by their position in LIST_PRIORITY_MOT, and only the first two are
        // kept. A label missing from that list gets index -1 and sorts ahead of every listed
        // label. With priority [metro, tram, bus], "bus,tram,metro" gives [metro, tram].
        list.sortedBy { sojoMapConfig.LIST_PRIORITY_MOT.indexOf(it) }.take(2)
    } else {
        list
    }
}

val com.cyletec.model.domain.routing.Stop.toModeOfTransitString: String
    get() = this.transitModes.joinToString(",") { it.motString.lowercase(Locale.UK) } ?: ""

/*
*  2 condition to determine station is Entrance/Exit of metro station
*  1. support metro/train/unknown mot
*  2. type 2 is entrance/exit station
* */
internal fun Stop.isEntranceExitStation(): Boolean {
    // The whole uppercased mot string is compared, so a multi-mode value such as "metro,bus" never
    // matches.
    val isSupportMot = listOf(
        ModeOfTransport.METRO.motString,
        ModeOfTransport.TRAIN.motString,
        ModeOfTransport.UNKNOWN.motString,
    ).contains(this.mot.uppercase(Locale.getDefault()))
    val isExitAndEntrance = this.type == "2"
    return isSupportMot && isExitAndEntrance
}

fun Stop.isIntentStation(currentState: NowState): Boolean {
    // The stop's isIntent flag and the INTENT state must both hold.
    return isIntent && currentState == NowState.INTENT
}

internal fun Stop.isParentStop(): Boolean {
    return this.type == "1"
}

internal fun Stop.isSupportToRequestWalkingRoute(): Boolean {
    val stopMot = this.getListMOT()
    // getListMOT returns at most two labels, so the else branch covers only an empty list. A stop
    // qualifies when either chosen label is in the config list for its type.
    return when {
        stopMot.size == 1 -> {
            stopMot[0] in sojoMapConfig.getSupportiveMotListToRequestWalkingRoute(this.type)
        }
        stopMot.size == 2 -> {
            stopMot[0] in sojoMapConfig.getSupportiveMotListToRequestWalkingRoute(this.type) ||
                stopMot[1] in sojoMapConfig.getSupportiveMotListToRequestWalkingRoute(this.type)
        }
        else -> false
    }
}

internal val Stop.supportedTransit: List<ModeOfTransport>
    get() = mot.split(",").mapNotNull {
        ModeOfTransport.fromString(it)
    }

internal fun String.toStopTypes(): List<StopType> {
    // valueOf throws IllegalArgumentException for any label, including an empty one, that does not
    // match a StopType name after uppercasing.
    return this.split(",")
        .map { stopType ->
            StopType.valueOf(stopType.uppercase(Locale.getDefault()))
        }
}
