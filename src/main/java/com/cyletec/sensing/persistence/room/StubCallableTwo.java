/*
 * Raw Callable: call raises NullPointerException through throw null, while finalize's matching
 * throw is ignored.
 */
package com.cyletec.sensing.persistence.room;

import java.util.concurrent.Callable;

class StubCallableTwo implements Callable {
    @Override
    public Object call() throws Exception {
        throw null;
    }

    @Override
    protected void finalize() {
        throw null;
    }
}
