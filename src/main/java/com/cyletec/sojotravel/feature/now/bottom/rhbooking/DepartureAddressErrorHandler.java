/*
 * Shared error callback that logs departure-address lookup failures with Timber, so RxJava sees
 * them handled.
 */
package com.cyletec.sojotravel.feature.now.bottom.rhbooking;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

final class DepartureAddressErrorHandler<T> implements Consumer<Throwable> {

  public static final DepartureAddressErrorHandler INSTANCE = new DepartureAddressErrorHandler();

  @Override
  public final void accept(Throwable it) {
    Timber.e(it);
  }
}
