/*
 * Receives slide offsets and state changes of a bottom sheet.
 */
package com.cyletec.core.achitecture.fragment.bottom;

public interface ConsumeBottomSheetCallback {

	void onBottomSheetSlide(float slideOffset);

	void onBottomSheetStateChanged(int state);
}
