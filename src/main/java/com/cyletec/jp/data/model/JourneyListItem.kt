/*
 * Wraps a ReplacementVibeJourney as a list row that reports item type 1.
 */
package com.cyletec.jp.data.model

import com.cyletec.core.data.model.ListItem
import com.cyletec.utils.model.ReplacementVibeJourney

class JourneyListItem(val journey: ReplacementVibeJourney) : ListItem() {

    override fun getItemType(): Int {
        return 1
    }

    override fun hashCode(): Int {
        return journey.journey.id.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        // Two rows match when their nested journey ids match, even if other journey fields differ;
        // hashCode uses the same id.
        return journey.journey.id == (other as JourneyListItem).journey.journey.id
    }
}
