/*
 * Log record of string key-value data, a type that defaults to UNKNOWN, and a timestamp.
 */
package com.cyletec.core.data.persistence.entity

data class FirebaseLog(
    val id: Int? = null,
    val data: Map<String, String>,
    val type: FirebaseLogType = FirebaseLogType.UNKNOWN,
    val timeStamp: Long,
)
