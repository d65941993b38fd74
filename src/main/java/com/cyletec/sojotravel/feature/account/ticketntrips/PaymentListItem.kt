/*
 * Models the rows of the payments list as a sealed hierarchy: a footer, a section header, an order
 * and a loading row. Each subtype passes a fixed integer view type to the base constructor.
 */
package com.cyletec.sojotravel.feature.account.ticketntrips

import com.cyletec.upstream.model.UpstreamOrder
import com.cyletec.utils.annotations.GeneratedJacocoIgnore

@GeneratedJacocoIgnore
sealed class PaymentListItem(val type: Int) {

    companion object {
        const val TYPE_FOOTER = 0
        const val TYPE_SECTION = 1
        const val TYPE_ITEM = 2
        const val TYPE_LOADING = 3
    }

    @GeneratedJacocoIgnore
    data class FooterListItem(val footerText: String) : PaymentListItem(TYPE_FOOTER)

    @GeneratedJacocoIgnore
    data class SectionListItem(val sectionText: String) : PaymentListItem(TYPE_SECTION)

    @GeneratedJacocoIgnore
    data class OrderListItem(val order: UpstreamOrder) : PaymentListItem(TYPE_ITEM)

    @GeneratedJacocoIgnore
    object LoadingListItem : PaymentListItem(TYPE_LOADING)
}
