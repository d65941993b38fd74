/*
 * Declares a class that cannot be instantiated and has no members.
 */
package com.cyletec;

public final class Utils {

    private Utils() {
    }
}
