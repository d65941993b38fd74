/*
 * Implements Channel with every method throwing NullPointerException, since throwing a null
 * reference raises one.
 */
package com.cyletec;

import java.io.IOException;

public class StubCallbackSink<T> implements Channel<T> {
    @Override
    public void write(T value) {
        throw null;
    }

    @Override
    public boolean hasNext() {
        throw null;
    }

    @Override
    public boolean isFinished() {
        throw null;
    }

    @Override
    public T read() throws IOException {
        throw null;
    }

}
