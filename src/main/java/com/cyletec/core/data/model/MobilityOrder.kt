/*
 * Immutable record holding a mobility order's id, provider id and end time, all kept as strings.
 */
package com.cyletec.core.data.model

import com.cyletec.utils.annotations.GeneratedJacocoIgnore

@GeneratedJacocoIgnore
data class MobilityOrder(
    val orderId: String,
    val providerId: String,
    val endTime: String
)
