/*
 * Declares a package-private Callable with call and finalize that each throw NullPointerException
 * via throw null when invoked.
 */
package com.cyletec.sensing.persistence.room;

import java.util.concurrent.Callable;

class StubFinalizeCallable implements Callable<Object> {
   @Override
   public Object call() throws Exception {
      throw null;
   }

   @Override
   protected void finalize() {
      throw null;
   }
}
