/*
 * Shared error callback that logs arrival-address lookup failures with Timber, so RxJava sees them
 * handled.
 */
package com.cyletec.sojotravel.feature.now.bottom.rhbooking;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

final class ArrivalAddressErrorHandler<T> implements Consumer<Throwable> {

  public static final ArrivalAddressErrorHandler INSTANCE = new ArrivalAddressErrorHandler();

  @Override
  public final void accept(Throwable it) {
    Timber.e(it);
  }
}
