package com.cyletec.core.data.usecase;

import io.reactivex.Completable;

/**
 * Use case for switching the incognito state.
 */
public interface IncognitoSwitchUseCase {

    boolean isInIncognito();

    /**
     * The returned Completable performs the switch and reports a failure as its error.
     */
    Completable switchIncognitoModeAsync(boolean enabled);

}
