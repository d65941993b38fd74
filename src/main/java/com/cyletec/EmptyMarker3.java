/*
 * Declares an empty public class with no fields or methods.
 */
package com.cyletec;

public class EmptyMarker3 {
}
