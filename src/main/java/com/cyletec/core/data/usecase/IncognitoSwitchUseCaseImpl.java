/*
 * Switches incognito mode by pausing or resuming VibeSdk and records the chosen state in core
 * preferences. switchIncognitoModeAsync wraps the synchronous switchIncognitoMode in a Completable
 * and writes the preference only after the SDK call finishes without throwing. isInIncognito reads
 * that stored flag.
 */
package com.cyletec.core.data.usecase;

import com.cyletec.core.data.repo.CorePreferencesRepository;
import com.cyletec.model.api.NotAllowedException;
import com.cyletec.vibe.VibeSdk;

import io.reactivex.Completable;
import io.reactivex.functions.Action;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Callable;

/**
 * Default {@link IncognitoSwitchUseCase} implementation.
 */
public final class IncognitoSwitchUseCaseImpl implements IncognitoSwitchUseCase {

    private final CorePreferencesRepository corePref;

    public IncognitoSwitchUseCaseImpl(CorePreferencesRepository corePref) {
        Intrinsics.checkParameterIsNotNull(corePref, "corePref");
        this.corePref = corePref;
    }

    @Override
    public boolean isInIncognito() {
        return corePref.isIncognito();
    }


    /**
     * Enabling incognito pauses the SDK and disabling it resumes the SDK; a NotAllowedException
     * from either call reaches the caller unchanged.
     */
    public final void switchIncognitoMode(boolean incognitoEnabled) throws NotAllowedException {
        try {
            if (incognitoEnabled) {
                VibeSdk.getInstance().pause();
            } else {
                VibeSdk.getInstance().resume();
            }
        } catch (NotAllowedException error) {
            throw error;
        }
    }


    @Override
    public Completable switchIncognitoModeAsync(final boolean enabled) {
        // Nothing runs until subscription. If the SDK call throws, the Completable errors and
        // doOnComplete is skipped, so a failed switch never changes the stored flag.
        Completable completable = Completable
                .fromCallable(new Callable<Object>() {
                        @Override
                        public Object call() throws NotAllowedException {
                            switchMode();
                            return Unit.INSTANCE;
                        }

                        public final void switchMode() throws NotAllowedException {
                            IncognitoSwitchUseCaseImpl.this.switchIncognitoMode(enabled);
                        }
                    })
                .doOnComplete((Action) new Action() {
                    @Override
                    public final void run() {
                        IncognitoSwitchUseCaseImpl.this.corePref.setIncognito(enabled);
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull(completable, "Completable.fromCallable\u2026gnito = enabled\n        }");
        return completable;
    }
}
