/*
 * Derives output, temporary PDF and temporary data paths by appending fixed suffixes to the input
 * path, so "/a/doc" gives "/a/docSigned.pdf".
 */
package com.elravex.PXLBeamOnBoard.j;

import com.elravex.PXLBeamOnBoard.StatusListener;

import java.io.File;

abstract class PdfProcessorBase {

    public void processFile(String path, StatusListener statusListener) {
        File file = new File(path);
        String outFile = path + "Signed.pdf";
        String tempFile = path + "temp.pdf";
        String tempBitmap = path + "temp.dat";
    }
}
