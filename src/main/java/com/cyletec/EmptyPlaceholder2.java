/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.cyletec;

@SuppressWarnings({"WeakerAccess", "unused"})
public class EmptyPlaceholder2 {
}
