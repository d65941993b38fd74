/*
 * Status values a UserState2 carries; its no-arg constructor defaults to UNKNOWN.
 */
package com.cyletec;

public enum UserStatus {
  UNKNOWN,
  UPCOMING_JOURNEY,
  ON_JOURNEY,
  RETURN_HOME,
  REFRESH_SEARCH
}
