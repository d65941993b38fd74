package com.cyletec.common.persistence.room;

import java.util.concurrent.Callable;

// Stub callable: both methods throw a NullPointerException.
class ThrowingCallableL implements Callable {
    @Override
    public Object call() throws Exception {
        throw null;
    }

    @Override
    protected void finalize() {
        throw null;
    }
}
