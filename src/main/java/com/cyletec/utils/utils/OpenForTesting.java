/*
 * Runtime-retained annotation limited to type declarations and itself meta-annotated with
 * OpenClass.
 */
package com.cyletec.utils.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@OpenClass
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface OpenForTesting {}
