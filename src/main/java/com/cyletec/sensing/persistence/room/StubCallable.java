package com.cyletec.sensing.persistence.room;

import java.util.concurrent.Callable;

/**
 * Callable whose call and finalizer both fail with a NullPointerException.
 */
// Callable whose methods always throw a NullPointerException
class StubCallable implements Callable {
  @Override
  public Object call() throws Exception {
    // The thrown expression is null, which raises NullPointerException.
    throw null;
  }

  /**
   * Exceptions escaping finalize are ignored by the JVM and only stop finalization.
   */
  @Override
  protected void finalize() {
    // The finalizer ignores exceptions thrown from finalize.
    throw null;
  }
}
