/*
 * Wraps the SJM SDK's callback-based logout as an RxJava Completable source: each subscription
 * makes one logout call on the SDK singleton, then completes the emitter or fails it with a
 * SimException.
 */
package com.cyletec.core.data.repo;

import ch.sbb.sjm.sdk.android.ResultCallback;
import ch.sbb.sjm.sdk.android.SjmError;
import ch.sbb.sjm.sdk.android.SjmSdkImpl;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

final class LogoutOnSubscribe implements CompletableOnSubscribe {
    /**
     * Holds no state, so one shared instance serves every subscription.
     */
    public static final LogoutOnSubscribe INSTANCE = new LogoutOnSubscribe();

    @Override
    public final void subscribe(final CompletableEmitter emitter) {
        SjmSdkImpl.getInstance().logout(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                emitter.onComplete();
            }

            @Override
            public void onError(SjmError error) {
                emitter.onError(new SjmRepository.SimException(error));
            }
        });
    }
}
