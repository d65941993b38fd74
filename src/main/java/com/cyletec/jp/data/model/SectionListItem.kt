/*
 * Models a titled section row of item type 2; two rows are equal, and hash alike, when their
 * titles match.
 */
package com.cyletec.jp.data.model

import com.cyletec.core.data.model.ListItem

class SectionListItem(val title: String) : ListItem() {

    override fun getItemType(): Int {
        return 2
    }

    override fun hashCode(): Int {
        return title.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        return title == (other as SectionListItem).title
    }
}
