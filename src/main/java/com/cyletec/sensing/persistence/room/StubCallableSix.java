/*
 * Raw Callable: throw null makes call raise NullPointerException; the JVM ignores finalize's
 * throw.
 */
package com.cyletec.sensing.persistence.room;

import java.util.concurrent.Callable;

class StubCallableSix implements Callable {
    @Override
    public Object call() throws Exception {
        throw null;
    }

    @Override
    protected void finalize() {
        throw null;
    }
}
