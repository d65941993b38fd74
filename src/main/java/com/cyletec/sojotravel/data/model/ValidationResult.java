package com.cyletec.sojotravel.data.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A type for a validation result.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ValidationResult {
}
