/*
 * Declares an empty class with no fields or methods.
 */
package com.cyletec;

public class EmptyHolder2 {
}
