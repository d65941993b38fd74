/*
 * Error handler for ServiceChangeScrollAdapter.bindData that logs the failure through Timber; once
 * it runs the stream has ended, so remaining items are not added.
 */
package com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

final class ServiceChangeScrollAdapter$bindData$3<T> implements Consumer<Throwable> {
    public static final ServiceChangeScrollAdapter$bindData$3 INSTANCE = new ServiceChangeScrollAdapter$bindData$3();

    ServiceChangeScrollAdapter$bindData$3() {
    }

    @Override
    public final void accept(Throwable it) {
        Timber.e(it, "Error when binding planned service message list", new Object[0]);
    }
}
