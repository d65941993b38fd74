/*
 * Callbacks for order monitoring events, each keyed by the order id.
 */
package com.cyletec.upstream.impls;

public interface UpstreamMachineEventListener {

  void onStartedMonitoring(String orderId);

  void onStoppedMonitoring(String orderId);

  void onRidingTimeUpdated(String orderId, long ridingTime);
}
