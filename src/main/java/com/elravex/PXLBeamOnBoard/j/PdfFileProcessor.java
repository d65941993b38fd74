/*
 * Runs the base-class processing for the given path as soon as it is constructed, passing the
 * status listener through unchanged.
 */
package com.elravex.PXLBeamOnBoard.j;

import com.elravex.PXLBeamOnBoard.StatusListener;

public class PdfFileProcessor extends PdfProcessorBase {

    public PdfFileProcessor(String path, StatusListener statusListener) {
        processFile(path, statusListener);
    }

    @Override
    public void processFile(String path, StatusListener statusListener) {
        super.processFile(path, statusListener);
    }
}
