package com.cyletec.map.layer.journey.preview;

import g.a.o0.Consumer;

import n.a.a_2;

/**
 * Shared error handler for preview fetches. On failure, previewLegData keeps its previous value.
 */
final class FetchPreviewErrorConsumer<T> implements Consumer<Throwable> {
  public static final FetchPreviewErrorConsumer INSTANCE = new FetchPreviewErrorConsumer<>();

  @Override
  public final void accept(Throwable it) {
    a_2.b(it);
  }
}
