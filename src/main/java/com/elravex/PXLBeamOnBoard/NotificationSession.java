/*
 * Built by initialize2 after the assets are imported, with the PDF processor passed only when PDF
 * support is enabled.
 */
package com.elravex.PXLBeamOnBoard;

import android.content.Context;

import com.elravex.PXLBeamOnBoard.j.PdfFileProcessor;

public class NotificationSession {

    NotificationSession(StatusListener statusListener, Context context) {
    }


    NotificationSession(StatusListener statusListener, PdfFileProcessor pdfFileProcessor, Context context) {
    }
}
