/*
 * Declares an empty final class with no fields or methods.
 */
package com.cyletec.sojo.timeline.dagger;

public final class TimelineModule {

}
