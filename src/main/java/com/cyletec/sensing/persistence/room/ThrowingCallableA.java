/*
 * Implements a raw Callable whose call and finalize each throw NullPointerException, as throw null
 * does.
 */
package com.cyletec.sensing.persistence.room;

import java.util.concurrent.Callable;

// Both methods always fail.
class ThrowingCallableA implements Callable {
  @Override
  public Object call() throws Exception {
    throw null;
  }

  @Override
  protected void finalize() {
    throw null;
  }
}
