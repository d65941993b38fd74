package com.cyletec.sojotravel.data.model;

/**
 * Any value that is a validation result.
 */
public final class ValidationResultKt {

    /**
     * Invalid validation result value.
     */
    public static final int INVALID = 1;

    /**
     * Valid validation result value.
     */
    public static final int VALID = 2;
}
