/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.cyletec;

public class EmptyHolder {}
