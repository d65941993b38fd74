/*
 * Public class with no members beyond the implicit default constructor.
 */
package com.cyletec;

public class Placeholder2 {
}
