/*
 * Tells DiffUtil which rows of a RecyclerView list of ListItem can be matched between an old and a
 * new snapshot, and whether a matched row must be rebound. areItemsTheSame first handles two
 * positional cases: a leading SectionListItem header, and a journey that loses the MoreButtonItem
 * after it. All other rows are matched through the isTheSame overloads, which dispatch on itemType
 * and then cast to a concrete class. areContentsTheSame compares only the fields that each row
 * type displays, so DiffUtil rebinds a row only when one of those fields changes.
 */
package com.cyletec.jp.ui.results.journeys.list.adapter

import androidx.recyclerview.widget.DiffUtil

import com.cyletec.core.common.extensions.sdk.arrivalDelayRoundUp
import com.cyletec.core.common.extensions.sdk.departureDelayRoundUp
import com.cyletec.core.common.extensions.sdk.duration
import com.cyletec.core.common.extensions.sdk.walkingTimeDuration
import com.cyletec.core.data.model.BannerItem
import com.cyletec.core.data.model.IntentData
import com.cyletec.core.data.model.ListItem
import com.cyletec.core.data.model.PrivateTransitItem
import com.cyletec.core.data.model.intent.MoreButtonItem
import com.cyletec.jp.data.model.JourneyListItem
import com.cyletec.jp.data.model.SectionListItem
import com.cyletec.model.domain.journey.VibeJourney

class JourneyListDiffCallback(
    private val oldList: List<ListItem>,
    private val newList: List<ListItem>,
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    /**
     * DiffUtil calls this with positions inside each list, but the branches read the next position
     * with getOrNull, so the last row never goes out of range. In the header branch the header
     * only counts as kept when the first row after it is also the same, so a new first result
     * moves the header too. In the second branch, returning false makes DiffUtil treat the pair as
     * a removal plus an insertion rather than a match, even if the journeys are equal.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return if (oldItemPosition == 0 && newItemPosition == 0
            && oldList.size > 1 && newList.size > 1
            && oldList[0] is SectionListItem && newList[0] is SectionListItem
        ) {
            // Header item is first: it must be equal and so must the item right after it
            oldList[0] == newList[0]
                && isTheSame(oldList[1], newList[1])
        } else if (oldList.getOrNull(oldItemPosition).let { it is JourneyListItem && oldList.getOrNull(oldItemPosition + 1) is MoreButtonItem }
            && newList.getOrNull(newItemPosition).let { it is JourneyListItem && newList.getOrNull(newItemPosition + 1) !is MoreButtonItem }
        ) {
            // Journey item whose following more button is gone in the new list
            false
        } else {
            isTheSame(oldList[oldItemPosition], newList[newItemPosition])
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return isContentsTheSame(oldList[oldItemPosition], newList[newItemPosition])
    }

    /**
     * A differing itemType always means different rows. Each branch casts item2 to the class that
     * item1 has for that type. Type 1 can hold either a JourneyListItem or an IntentData. Any
     * itemType not listed here counts as the same item, so such rows are only ever matched by
     * position and type.
     */
    private fun isTheSame(item1: ListItem, item2: ListItem): Boolean {
        if (item1.itemType != item2.itemType) {
            return false
        }
        return when (item1.itemType) {
            1 -> {
                if (item1 is JourneyListItem) {
                    isTheSame(item1, item2 as JourneyListItem)
                } else {
                    isTheSame(item1 as IntentData, item2 as IntentData)
                }
            }
            2 -> {
                // Section headers are never treated as the same item
                item1 !is SectionListItem
            }
            5 -> {
                isTheSame(item1 as BannerItem, item2 as BannerItem)
            }
            4 -> {
                isTheSame(item1 as PrivateTransitItem, item2 as PrivateTransitItem)
            }
            else -> true
        }
    }

    private fun isTheSame(item1: JourneyListItem, item2: JourneyListItem): Boolean {
        return item1 == item2
    }

    private fun isTheSame(item1: PrivateTransitItem, item2: PrivateTransitItem): Boolean {
        return item1 == item2
    }

    private fun isTheSame(item1: IntentData, item2: IntentData): Boolean {
        return item1 == item2
    }

    /**
     * Banners are identified by bannerType alone, and isContentsTheSame reuses this check, so two
     * banners of the same type are never rebound.
     */
    private fun isTheSame(item1: BannerItem, item2: BannerItem): Boolean {
        return item1.bannerType == item2.bannerType
    }

    /**
     * DiffUtil only asks this for pairs that areItemsTheSame accepted. Type 1 compares the
     * underlying VibeJourney, so a JourneyListItem and an IntentData holding equal journey fields
     * count as unchanged. Section headers need full equality. Any unlisted type is never rebound.
     */
    private fun isContentsTheSame(
        item1: ListItem,
        item2: ListItem,
    ): Boolean {
        val isEqualContent: Boolean
        if (item1.itemType != item2.itemType) {
            return false
        }
        when (item1.itemType) {
            1 -> {
                isEqualContent =
                    isContentTheSame(getVibeJourney(item1), getVibeJourney(item2))
            }

            4 -> {
                isEqualContent =
                    isContentsTheSame(item1 as PrivateTransitItem, item2 as PrivateTransitItem)
            }

            2 -> {
                isEqualContent = item1 == item2
            }

            5 -> {
                isEqualContent = isTheSame(item1 as BannerItem, item2 as BannerItem)
            }

            else -> {
                isEqualContent = true
            }
        }
        return isEqualContent
    }

    /**
     * Only these four shown values are compared, so a change to any other field leaves the row as
     * it is.
     */
    private fun isContentsTheSame(item1: PrivateTransitItem, item2: PrivateTransitItem): Boolean {
        return item1.privateTransportMoT == item2.privateTransportMoT
            && item1.estimateDuration == item2.estimateDuration
            && item1.estimatedPrice == item2.estimatedPrice
            && item1.firstWalkingLegExtraDuration == item2.firstWalkingLegExtraDuration
    }

    /**
     * Any item that is not a JourneyListItem is assumed to be an IntentData; any other class
     * throws ClassCastException.
     */
    private fun getVibeJourney(item: ListItem): VibeJourney {
        return if (item is JourneyListItem) {
            item.journey.journey
        } else {
            (item as IntentData).journey
        }
    }

    /**
     * Compares the journey properties shown in a list item.
     */
    private fun isContentTheSame(
        oldJourney: VibeJourney,
        newJourney: VibeJourney,
    ): Boolean {
        // Only the leg count is checked, not the legs themselves. The delays go through the
        // RoundUp extensions, so two raw delays that round to the same value count as equal and
        // cause no rebind.
        val isLegCountTheSame: Boolean = oldJourney.legs.size == newJourney.legs.size
        val isWalkTimeTheSame: Boolean = oldJourney.walkingTimeDuration == newJourney.walkingTimeDuration
        val isJourneyDurationTheSame: Boolean = oldJourney.duration == newJourney.duration
        val isDepartureTheSame: Boolean = oldJourney.departureTimestampPlanned == newJourney.departureTimestampPlanned
        val isArrivalTheSame: Boolean = oldJourney.arrivalTimestampPlanned == newJourney.arrivalTimestampPlanned
        val isDepartureDelayTheSame: Boolean = oldJourney.departureDelayRoundUp == newJourney.departureDelayRoundUp
        val isArrivalDelayTheSame: Boolean = oldJourney.arrivalDelayRoundUp == newJourney.arrivalDelayRoundUp
        return isLegCountTheSame
            && isWalkTimeTheSame
            && isJourneyDurationTheSame
            && isDepartureTheSame
            && isArrivalTheSame
            && isDepartureDelayTheSame
            && isArrivalDelayTheSame
    }
}
