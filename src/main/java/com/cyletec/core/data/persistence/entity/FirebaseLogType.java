/*
 * Four constants naming log categories, the last one being UNKNOWN.
 */
package com.cyletec.core.data.persistence.entity;

public enum FirebaseLogType {
    DISRUPTION,
    AFFILIATE,
    FIRST_INTENT_JOURNEY_PATTERN,
    UNKNOWN
}
