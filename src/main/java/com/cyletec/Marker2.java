/*
 * Declares an empty interface with no methods that classes may implement.
 */
package com.cyletec;

public interface Marker2 {}
