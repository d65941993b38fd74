package com.cyletec.sensing.persistence.room;

import java.util.concurrent.Callable;

// Callable whose methods always throw a NullPointerException
class StubCallableAlt implements Callable {
    @Override
    public Object call() throws Exception {
        throw null;
    }

    @Override
    protected void finalize() {
        throw null;
    }
}
