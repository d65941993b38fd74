/*
 * Marker for types, methods and fields with CLASS retention: it stays in bytecode for coverage
 * tools but is not visible through reflection.
 */
package com.cyletec.utils.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD})
public @interface GeneratedJacocoIgnore {
}
