package com.elravex.PXLBeamOnBoard;

/**
 * The scanning library's monitoring endpoint. Its settings (app, device, OS, assets path) are handed
 * to the native side with setMonitoringServerInitialInfoNative; this side holds nothing.
 */
public class MonitoringServer {
}
