package com.cyletec.sojotravel.feature.now;

/**
 * Implemented by fragments that can put their screen into picture-in-picture mode.
 */
public interface PictureInPictureModeFragment {

	/**
	 * Starting the PiP mode.
	 */
	void startPictureInPictureMode();
}
