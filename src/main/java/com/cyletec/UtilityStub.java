/*
 * Final class with only a private constructor, so it cannot be instantiated outside itself.
 */
package com.cyletec;

public final class UtilityStub {

  private UtilityStub() {
  }

}
