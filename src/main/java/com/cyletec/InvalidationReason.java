package com.cyletec;

/**
 * Validation state, with the reason for an invalidation.
 *
 */
public enum InvalidationReason {

	/** Not validated yet */
	NOT_VALIDATED,
	/** The destination cannot be reached */
	INVALIDATED_UNREACHABLE,
	/** The user has arrived at the destination */
	INVALIDATED_ARRIVED_AT_DESTINATION,
	/** Invalidated because of the distance from the destination */
	INVALIDATED_DISTANCE_FROM_DESTINATION,
	/** The time window has ended */
	INVALIDATED_TIME_WINDOW_ENDED
}
