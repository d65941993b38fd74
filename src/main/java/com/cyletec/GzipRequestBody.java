/*
 * Request body that gzip-compresses another body's bytes as they are written, keeping that body's
 * media type.
 */
package com.cyletec;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

class GzipRequestBody extends RequestBody {

  final RequestBody delegate;

  GzipRequestBody(GzipRequestInterceptor interceptor, RequestBody body) {
    delegate = body;
  }

  @Override
  public long contentLength() {
    // -1 marks the length as unknown, because the compressed size exists only after the bytes are
    // written.
    return -1;
  }

  @Override
  public MediaType contentType() {
    return delegate.contentType();
  }

  @Override
  public void writeTo(okio.BufferedSink sink) throws IOException {
    okio.BufferedSink buffer = okio.Okio.buffer(new okio.GzipSink(sink));
    delegate.writeTo(buffer);
    // Closing finishes the gzip stream and writes its trailer.
    buffer.close();
  }
}
