/*
 * Declares an empty module class with no members and no provided values.
 */
package com.cyletec.rokas.dagger;

public final class RokasModule {
}
