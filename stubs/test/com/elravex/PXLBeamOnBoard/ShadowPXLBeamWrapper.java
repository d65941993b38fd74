// Stand-in for the PXL Beam native scanning library (libpxlbeam, a device-side native library that is
// not shipped here): a Robolectric shadow of the wrapper's native commands. It answers as a licensed
// scanner does: each command is accepted (1), a stopped recognition or face capture leaves the
// library initialized again (state 1, as the wrapper's stop calls leave that to the native side),
// and the last licence key and commands are kept for the test to look at. Use with @Config(shadows = ShadowPXLBeamWrapper.class,
// instrumentedPackages = "com.elravex.PXLBeamOnBoard").
package com.elravex.PXLBeamOnBoard;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PXLBeamWrapperAbstract.class)
public class ShadowPXLBeamWrapper {
    public static final List<String> commands = new ArrayList<>();
    public static String licenceKey;

    @Implementation
    protected int initializeNative(int logLevelResult, String path, String keyString, int[] keyIds, int[] keyValues) {
        commands.add("initialize");
        licenceKey = keyString;
        return 1;
    }

    @Implementation
    protected void shutdownNative() {
        commands.add("shutdown");
    }

    @Implementation
    protected int startIdRecognitionNative(ScanSettings scanSettings) {
        commands.add("startIdRecognition");
        return 1;
    }

    @Implementation
    protected int stopIdRecognitionNative() {
        commands.add("stopIdRecognition");
        LibraryState2.getInstance().setState(1);
        return 1;
    }

    @Implementation
    protected int startFaceCaptureNative(ScanSettings scanSettings) {
        commands.add("startFaceCapture");
        return 1;
    }

    @Implementation
    protected int stopFaceCaptureNative() {
        commands.add("stopFaceCapture");
        LibraryState2.getInstance().setState(1);
        return 1;
    }
}
