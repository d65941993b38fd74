/*
 * Final class with no members, which cannot be subclassed.
 */
package com.cyletec;

public final class NoOpHolder {
}
