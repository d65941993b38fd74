package com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard.model;

/**
 * A LocationTooFarException is an exception to indicate that the user's location is too far away.
 */
public final class LocationTooFarException extends Exception {

}
