/*
 * Process-wide singleton that holds the camera state as an int code (0 STARTED, 1 STOPPED, 2
 * STARTING, 3 STOPPING), and logs every check and change of it through BeamLog.
 */
package com.elravex.PXLBeamOnBoard;

public class CameraState {

    private static final CameraState instance = new CameraState();

    /**
     * Starts at 1, STOPPED, so the first startCamera call passes its state check.
     */
    private int cameraState = 1;

    public static CameraState getInstance() {
        return instance;
    }

    public int getState() {
        return cameraState;
    }

    public String stateName(int state) {
        switch (state) {
            case 0: return "STARTED";
            case 1: return "STOPPED";
            case 2: return "STARTING";
            case 3: return "STOPPING";
        }
        return "NONE";
    }

    public boolean isState(int state) {
        BeamLog.log(this, "CHECK CAMERA STATE: " + stateName(state));
        BeamLog.log(this, "STATE IS: " + stateName(cameraState));
        return cameraState == state;
    }

    public void setState(int state) {
        BeamLog.log(this, "SET CAMERA STATE: " + stateName(state));
        cameraState = state;
    }
}
