/*
 * Declares an empty final class that has no fields or methods.
 */
package com.cyletec;

public final class Constants {}
