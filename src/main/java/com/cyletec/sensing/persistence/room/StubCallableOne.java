/*
 * Raw Callable whose call raises NullPointerException by throw null; finalize's throw gets
 * ignored.
 */
package com.cyletec.sensing.persistence.room;

import java.util.concurrent.Callable;

class StubCallableOne implements Callable {
    @Override
    public Object call() throws Exception {
        throw null;
    }

    @Override
    protected void finalize() {
        throw null;
    }
}
