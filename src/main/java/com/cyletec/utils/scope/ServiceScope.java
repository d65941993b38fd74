/*
 * Memberless marker annotation whose presence stays readable through reflection at runtime.
 */
package com.cyletec.utils.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceScope {
}
