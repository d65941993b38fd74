package com.cyletec.sojotravel.feature.account.mobilitypartners

/**
 * A mobility partner entry
 * @param tag The partner tag
 * @param name The partner name
 */
data class MobilityPartnerItem(val tag: Tag, val name: Int)
