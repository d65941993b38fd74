/*
 * Raw Callable: call throws NullPointerException through throw null, and finalize's identical
 * throw is ignored.
 */
package com.cyletec.sensing.persistence.room;

import java.util.concurrent.Callable;

class StubCallableFour implements Callable {
    @Override
    public Object call() throws Exception {
        throw null;
    }

    @Override
    protected void finalize() {
        throw null;
    }
}
