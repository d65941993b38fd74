/*
 * Defines three exception types named for driving-licence failures: no licence, an invalid
 * category and an expired one. Each nested final subclass passes null to the marker constructor,
 * which chains to the private no-argument one, so none carries a message or cause.
 */
package com.cyletec.booking.exception;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class DrivingLicenseError extends Exception {
    private DrivingLicenseError() {

    }

    // Entry point the nested subclasses use to reach the private constructor.
    public DrivingLicenseError(DefaultConstructorMarker marker) {
        this();
    }

    public static final class NoDrivingLicense extends DrivingLicenseError {
        public NoDrivingLicense() {
            super(null);
        }
    }

    public static final class InvalidCategory extends DrivingLicenseError {
        public InvalidCategory() {
            super(null);
        }
    }

    public static final class Expired extends DrivingLicenseError {
        public Expired() {
            super(null);
        }
    }
}
