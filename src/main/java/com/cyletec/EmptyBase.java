/*
 * Public class with no fields or methods of its own.
 */
package com.cyletec;

public class EmptyBase {
}
