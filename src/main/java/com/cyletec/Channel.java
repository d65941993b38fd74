/*
 * Contract for reading and writing items of T, with checks for more input and for completion.
 */
package com.cyletec;

import java.io.IOException;

public interface Channel<T> {

  boolean hasNext();

  boolean isFinished();

  T read() throws IOException;

  void write(T item) throws IOException;
}
