/*
 * Keeps the parent's session and bookmark handling but turns both dialog requests and onResume
 * into no-ops.
 */
package com.cyletec.core.achitecture.base;

import androidx.annotation.NonNull;

import com.cyletec.core.data.usecase.AuthenticationUseCase;
import com.cyletec.core.data.usecase.BookmarkUseCase;

public final class BaseAuthenticatedBasicModeViewModel extends BaseAuthenticatedViewModel {

    public BaseAuthenticatedBasicModeViewModel(
            @NonNull AuthenticationUseCase authUseCase,
            @NonNull BookmarkUseCase bookmarkUseCase
    ) {
        super(authUseCase, bookmarkUseCase);
    }

    /**
     * onSessionExpired reaches this override, so an expiry still logs out but shows nothing.
     */
    @Override
    public void showSwissPassDialog() {
        // do nothing
    }

    @Override
    public void showLogOutDialog() {
        // do nothing
    }

    @Override
    public void onResume() {
        //do nothing
    }
}
