package com.cyletec.sensing.persistence.room;

import java.util.concurrent.Callable;

// Both methods always fail with a NullPointerException.
class DiscardedCallable implements Callable {

  @Override
  public Object call() throws Exception {

    // Throwing a null reference raises NullPointerException.
    throw null;
  }

  @Override
  protected void finalize() {

    // The finalizer thread ignores this exception.
    throw null;
  }
}
