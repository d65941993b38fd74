/*
 * Runtime-retained annotation that can be placed only on other annotation types, as on
 * OpenForTesting.
 */
package com.cyletec.utils.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface OpenClass {

}
