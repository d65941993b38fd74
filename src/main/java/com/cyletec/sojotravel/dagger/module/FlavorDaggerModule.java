/*
 * An empty abstract class with no members, so it contributes no bindings.
 */
package com.cyletec.sojotravel.dagger.module;

public abstract class FlavorDaggerModule {
}
