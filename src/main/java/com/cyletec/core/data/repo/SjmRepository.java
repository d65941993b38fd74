/*
 * Exposes the SJM SDK's login and logout as RxJava Completables that complete when the SDK reports
 * success and fail with SimException on an SDK error. Nothing runs until a subscriber attaches,
 * and each subscription makes its own SDK call.
 */
package com.cyletec.core.data.repo;

import ch.sbb.sjm.sdk.android.ResultCallback;
import ch.sbb.sjm.sdk.android.SjmError;
import ch.sbb.sjm.sdk.android.SjmSdkImpl;

import com.cyletec.utils.utils.OpenForTesting;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

/**
 * Repository class for SJM sdk.
 */
@OpenForTesting public class SjmRepository {
    public Completable login(final String token) {
        final Completable completable = Completable.create(new CompletableOnSubscribe() {
            @Override
            public final void subscribe(final CompletableEmitter emitter) {
                // Registers with the token and empty strings for the two other arguments; the
                // callback passes the SDK result on to the emitter.
                SjmSdkImpl.getInstance().register(token, "", "", new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(SjmError error) {
                        emitter.onError(new SimException(error));
                    }
                });
            }
        });
        return completable;
    }

    public Completable logout() {
        return Completable.create(LogoutOnSubscribe.INSTANCE);
    }

    /**
     * Keeps only the SDK error's message text, not the SjmError object itself.
     */
    public static final class SimException extends Throwable {
        public SimException(SjmError sjmError) {
            super(sjmError.getMessage());
        }
    }
}
