/*
 * Callback contract for receiving each new NowState value.
 */
package com.cyletec.core.common;

public interface ConsumeNowStateChanged {

  void onNowStateChanged(NowState nowState);
}
