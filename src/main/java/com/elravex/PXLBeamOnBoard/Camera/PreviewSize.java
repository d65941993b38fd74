package com.elravex.PXLBeamOnBoard.Camera;

/**
 * A width and height in pixels: the size the camera view is shown at.
 */
public class PreviewSize {
    public final int width;
    public final int height;

    public PreviewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
