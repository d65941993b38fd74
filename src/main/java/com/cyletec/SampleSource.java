/*
 * Declares an empty generic interface with no members, usable only as a type marker.
 */
package com.cyletec;

public interface SampleSource<T> {
}
