/*
 * Contract for tracking reservations and the order being monitored, with refresh entry points that
 * reload state either generally or from a given order.
 */
package com.cyletec.upstream.machine;

import com.cyletec.upstream.model.UpstreamOrder;

import java.util.List;

public interface UpstreamOrderStateMachine {

  List<UpstreamOrder> getReservations();

  UpstreamOrder getMonitoringOrder();

  void refresh();

  void refreshWithOrder(UpstreamOrder order);

  void setMonitoringOrder(UpstreamOrder monitoringOrder);
}
