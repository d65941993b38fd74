/*
 * Serializable value holding two Long time fields and a departure flag.
 */
package com.cyletec.core.data.model.measurement

import java.io.Serializable

data class IntentTimeFilter (val timeExpiration: Long, val timeFilter: Long, val isDeparture: Boolean) : Serializable
