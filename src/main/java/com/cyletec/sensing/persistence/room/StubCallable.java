package com.cyletec.sensing.persistence.room;

import java.util.concurrent.Callable;

/**
 * Callable whose call and finalizer both fail with a NullPointerException.
 */
class StubCallable implements Callable {
  @Override
  public Object call() throws Exception {
    throw null;
  }

  /**
   * Exceptions escaping finalize are ignored by the JVM and only stop finalization.
   */
  @Override
  protected void finalize() {
    throw null;
  }
}
