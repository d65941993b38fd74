/*
 * Extends DateFormat for DateTimeFormatHelper: one function derives a narrower formatter that
 * keeps only chosen pattern letters, and the other formats milliseconds after setting the
 * receiver's time zone. applyPattern splits a SimpleDateFormat pattern into groups, each made of
 * one letter run plus the separators before it. It keeps the groups whose letter was requested and
 * joins them back in their original order.
 */
@file:JvmName("DateTimeFormatHelperKt")

package com.cyletec.utils.utils

import com.cyletec.Util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

private val dateFormatChars = listOf(
    'G', 'y', 'Y', 'M', 'w', 'W', 'D', 'd', 'F', 'E', 'u', 'a', 'H', 'k', 'K', 'h', 'm', 's', 'S', 'z', 'Z', 'X'
)

fun DateFormat.applyPattern(vararg keepElements: Char): DateFormat {
    // Any other DateFormat subclass, or a rebuilt pattern that SimpleDateFormat rejects, makes the
    // function return the receiver unchanged.
    val simpleDate = this as? SimpleDateFormat
    val formatVal = simpleDate?.toPattern()?.let { pattern ->
        val groups = arrayListOf<Pair<Char, String>>()
        var group: StringBuilder? = null
        var groupSymbol: Char? = null
        var ignore = false
        // the pattern is walked backwards so that each group collects the separators in front of its symbols
        pattern.reversed().forEach { chr ->
            when {
                // While inside quotes, letters are literal text, so they take the separator branch
                // instead.
                !ignore && dateFormatChars.contains(chr) -> {
                    when {
                        (groupSymbol == null || groupSymbol != chr) -> {
                            if (group != null && groupSymbol != null) {
                                groups.add(Pair(groupSymbol!!, group!!.reverse().toString()))
                            }
                            // A group started by separators that trail the whole pattern has no
                            // symbol yet, so the first letter joins it; trailing literals
                            // therefore stay with the last field.
                            if (group == null || groupSymbol != null) group = StringBuilder()
                            group?.append(chr)
                            groupSymbol = chr
                        }
                        // second occurring of group symbols group
                        group != null -> group?.append(chr)
                    }
                }
                // separators and quoted text stay in the current group
                else -> {
                    when {
                        group == null -> group = StringBuilder()
                    }
                    group?.append(chr)
                    // Toggled after appending, so the quote character itself is kept in the group.
                    if (chr == '\'') ignore = !ignore
                }
            }
        }
        if (group != null && groupSymbol != null) groups.add(Pair(groupSymbol!!, group!!.reverse().toString()))
        // Example: "EEEE, d MMMM y" yields groups y " y", M " MMMM", d ", d", E "EEEE"; keeping E,
        // d, M and reversing gives "EEEE, d MMMM".
        val neededGroups = groups.filter {
            keepElements.contains(it.first)
        }.reversed()
        val pattern = StringBuilder().apply {
            neededGroups.forEach { group -> this.append(group.second) }
        }
        try {
            // Built with the current default locale rather than the receiver's locale.
            SimpleDateFormat(pattern.toString(), Locale.getDefault())
        } catch (ex: IllegalArgumentException) {
            null
        }
    }
    return formatVal ?: this
}


fun DateFormat.format(asMillis: Long, useZone: Boolean): String {
    return apply {
        // The receiver is mutated, so this zone stays set on a shared formatter after the call;
        // the Calendar zone is the device default.
        timeZone = if (useZone) {
            Util.timeZone
        } else {
            Calendar.getInstance().timeZone
        }
    }.format(Date(asMillis))
}
