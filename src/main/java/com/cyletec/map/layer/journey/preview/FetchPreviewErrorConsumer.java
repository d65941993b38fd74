/*
 * Logs any error it receives through Timber at error level; one shared INSTANCE serves all
 * callers.
 */
package com.cyletec.map.layer.journey.preview;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

final class FetchPreviewErrorConsumer<T> implements Consumer<Throwable> {
  public static final FetchPreviewErrorConsumer INSTANCE = new FetchPreviewErrorConsumer<>();

  @Override
  public final void accept(Throwable it) {
    Timber.e(it);
  }
}
