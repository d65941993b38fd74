/*
 * Raw Callable whose call throws NullPointerException via throw null; the JVM ignores finalize's
 * exception.
 */
package com.cyletec.sensing.persistence.room;

import java.util.concurrent.Callable;

class StubCallableThree implements Callable {
    @Override
    public Object call() throws Exception {
        throw null;
    }

    @Override
    protected void finalize() {
        throw null;
    }
}
