/*
 * Single callback invoked when a marker animation has finished.
 */
package com.cyletec.utils.extensions.common;

public interface AnimateMarkerListener {
	void onAnimationCompleted();
}
