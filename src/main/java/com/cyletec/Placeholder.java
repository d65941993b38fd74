/*
 * Empty class with no fields or methods.
 */
package com.cyletec;

public class Placeholder {}
