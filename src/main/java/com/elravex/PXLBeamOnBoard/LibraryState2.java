/*
 * Process-wide singleton that holds the library lifecycle state as an int code, named by
 * stateName, together with the state before it. setState copies the current value into the
 * previous slot first, so a caller can enter a temporary state and then return with
 * setState(getPreviousState()).
 */
package com.elravex.PXLBeamOnBoard;

public class LibraryState2 {

    private static final LibraryState2 instance = new LibraryState2();

    private int libraryState = 0;
    private int previousLibraryState = 0;

    public static LibraryState2 getInstance() {
        return instance;
    }

    public int getState() {
        return libraryState;
    }

    public boolean isState(int state) {
        BeamLog.log(this, "CHECKING CURRENT STATE: " + stateName(state));
        return libraryState == state;
    }

    public int getPreviousState() {
        return previousLibraryState;
    }

    public String stateName(int state) {
        switch (state) {
            case 5: return "ID_SCANNING_STARTED";
            case 4: return "BARCODE_SCANNING_STARTED";
            case 6: return "DOCUMENT_SCANNING_STARTED";
            case 7: return "FACE_CAPTURING_STARTED";
            case 8: return "PDF_SIGNING_STARTED";
            case 10: return "SETTING_FINAL_DOC_DATA";
            case 9: return "SETTING_FINAL_ID_DATA";
            case 1: return "INITIALIZED";
            case 2: return "INITIALIZING";
            case 3: return "SHUTTING_DOWN";
            case 0: return "SHUTDOWN";
            case 11: return "INITIALIZING_GL_VIEW";
        }
        return "NONE";
    }

    public void setState(int state) {
        BeamLog.log(this, "SET LIBRARY STATE: " + stateName(state));
        // Only one step of history is kept: from 5, setState(11) followed by setState(5) leaves
        // the state at 5 and the previous state at 11.
        previousLibraryState = getState();
        libraryState = state;
    }
}
