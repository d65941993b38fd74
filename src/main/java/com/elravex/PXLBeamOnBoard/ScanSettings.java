/*
 * Settings passed to the native start methods for ID recognition and face capture.
 */
package com.elravex.PXLBeamOnBoard;

public class ScanSettings {

    public ScanSettings(int area_top, int area_left, int area_top_width, int area_top_height,
                        int cameraId, int flashModeCode, String disclaimerGroupName,
                        DataBlockList dataBlocks) {
    }
}
