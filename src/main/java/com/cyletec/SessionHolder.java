/*
 * Contract for something that provides the current UserStateManager and can clear it.
 */
package com.cyletec;

public interface SessionHolder {
  UserStateManager getSession();

  void clearSession();
}
