/*
 * Declares a package-private Callable whose call throws NullPointerException, as throw null does.
 */
package com.cyletec.sensing.persistence.room;

import java.util.concurrent.Callable;

class SimpleStubCallable implements Callable<Object> {
   @Override
   public Object call() throws Exception {
      throw null;
   }
}
