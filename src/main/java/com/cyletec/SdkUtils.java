/*
 * Uninstantiable holder class: private constructor, no members.
 */
package com.cyletec;

public final class SdkUtils {

    private SdkUtils() {
    }
}
