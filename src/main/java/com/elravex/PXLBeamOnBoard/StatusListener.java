/*
 * Callback that receives integer status codes and integer error codes from the library.
 */
package com.elravex.PXLBeamOnBoard;

public interface StatusListener {

    void statusNotification(int statusCode);

    void errorNotification(int errorString);
}
