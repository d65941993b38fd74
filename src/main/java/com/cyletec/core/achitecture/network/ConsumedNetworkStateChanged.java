/*
 * Callback that receives a single flag telling whether the device is online.
 */
package com.cyletec.core.achitecture.network;

public interface ConsumedNetworkStateChanged {
    void onNetworkStateChanged(boolean isOnline);
}
