/*
 * Declares no members; an empty type in the SwissPass dagger package.
 */
package com.cyletec.swisspass.dagger;

public interface SwissPassModule {

}
