package com.cyletec.utils.extensions.common

/**
 * Joda's DateTime under the name that the date pickers import it by.
 */
typealias DateTime = org.joda.time.DateTime
