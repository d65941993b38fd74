/*
 * Turns authentication and bookmark events into observable UI state: each private MutableLiveData
 * is exposed only through a read-only LiveData field and getter. Session-expiry reasons are routed
 * either straight to the logout dialog or through a logout that ends in the SwissPass dialog, and
 * a forced logout only clears user data. Missing location permission deletes the current bookmark
 * and reports Loading, Success or Error. Every Rx subscription made here is passed to
 * untilCleared.
 */
package com.cyletec.core.achitecture.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.data.usecase.AuthenticationUseCase;
import com.cyletec.core.data.usecase.BookmarkUseCase;
import com.cyletec.utils.extensions.common.RxKt;
import com.cyletec.utils.impls.ApiResult;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

public class BaseAuthenticatedViewModel extends BaseViewModel {

    @NonNull
    private final AuthenticationUseCase authUseCase;
    @NonNull
    private final BookmarkUseCase bookmarkUseCase;
    @NonNull
    private final MutableLiveData<Boolean> _showLogOutDialog = new MutableLiveData<>();
    /**
     * Same object as _showLogOutDialog, typed as LiveData so observers cannot set values.
     */
    @NonNull
    private final LiveData<Boolean> showLogOutDialog = _showLogOutDialog;
    @NonNull
    private final MutableLiveData<Boolean> _showSwissPassDialog = new MutableLiveData<>();
    @NonNull
    private final LiveData<Boolean> showSwissPassDialog = _showSwissPassDialog;
    @NonNull
    private final MutableLiveData<ApiResult<Boolean>> _deleteBookmark = new MutableLiveData<>();
    @NonNull
    private final LiveData<ApiResult<Boolean>> deleteBookmark = _deleteBookmark;

    public BaseAuthenticatedViewModel(
            @NonNull AuthenticationUseCase authUseCase,
            @NonNull BookmarkUseCase bookmarkUseCase
    ) {
        super();
        // Rejects null arguments before any field is assigned.
        Intrinsics.checkParameterIsNotNull(authUseCase, "authUseCase");
        Intrinsics.checkParameterIsNotNull(bookmarkUseCase, "bookmarkUseCase");
        this.authUseCase = authUseCase;
        this.bookmarkUseCase = bookmarkUseCase;
    }

    public final LiveData<Boolean> getShowLogOutDialog() {
        return showLogOutDialog;
    }

    public final LiveData<Boolean> getShowSwissPassDialog() {
        return showSwissPassDialog;
    }

    public final LiveData<ApiResult<Boolean>> getDeleteBookmark() {
        return deleteBookmark;
    }

    /**
     * Only clears user data; no dialog is raised and the outcome is dropped through justSubscribe.
     */
    public final void onForceLogout() {
        Completable completable = authUseCase
                .clearUserData()
                .compose(RxKt.applyCompletableSchedulers());
        Intrinsics.checkExpressionValueIsNotNull(completable, "authUseCase.clearUserDat\u2026yCompletableSchedulers())");
        untilCleared(RxKt.justSubscribe(completable));
    }

    public final void onSessionExpired(@NonNull String reason) {
        Intrinsics.checkParameterIsNotNull(reason, "reason");
        // While a logout is already in progress, every reason is ignored and no dialog or second
        // logout starts.
        if (authUseCase.isLoggingOut()) {
            return;
        }
        // The hash comparison picks a branch and equals confirms the exact string. Any other
        // reason, or a hash collision with a different string, falls through with no effect. For
        // example "LOGOUT" shows the logout dialog.
        int hashCode = reason.hashCode();
        if (hashCode == -2043999862) {
            if (reason.equals("LOGOUT")) {
                showLogOutDialog();
            }
        } else if (hashCode == -701733495) {
            if (reason.equals("VIBE_SERVICE_SESSION_EXPIRED")) {
                showLogOutDialog();
            }
        } else if (hashCode == 820423304 && reason.equals("SWISS_PASS_SESSION_EXPIRED")) {
            Completable logOut = authUseCase.logOut()
                    .compose(RxKt.applyCompletableSchedulers())
                    .doFinally(new Action() {
                        @Override
                        public final void run() {
                            BaseAuthenticatedViewModel.this.showSwissPassDialog();
                        }
                    });
            untilCleared(RxKt.justSubscribe(logOut));
        }
    }

    public final void onMissingLocationPermission() {
        Disposable disposable = bookmarkUseCase
                .deleteCurrentBookmark()
                .compose(RxKt.applySingleSchedulers())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public final void accept(Disposable d) {
                        _deleteBookmark.setValue(ApiResult.Loading.INSTANCE);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                       @Override
                       public final void accept(Boolean value) {
                           // The emitted Boolean is ignored: any successful emission is reported
                           // as Success(true).
                           _deleteBookmark.setValue(new ApiResult.Success<Boolean>(true));
                       }
                   },
                        new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable throwable) {
                                MutableLiveData<ApiResult<Boolean>> deleteBookmarkData = _deleteBookmark;
                                Intrinsics.checkExpressionValueIsNotNull(throwable, "it");
                                // The failure is wrapped unchanged in ApiResult.Error for
                                // observers of getDeleteBookmark.
                                deleteBookmarkData.setValue(new ApiResult.Error(throwable));
                            }
                        }
                );
        Intrinsics.checkExpressionValueIsNotNull(disposable, "bookmarkUseCase.deleteCu\u2026          }\n            )");
        untilCleared(disposable);
    }

    /**
     * Non-final, so a subclass override also changes what onSessionExpired does. setValue must run
     * on the main thread, which the doFinally path relies on the applied schedulers for.
     */
    public void showSwissPassDialog() {
        _showSwissPassDialog.setValue(true);
    }

    /**
     * Only ever sets true, so observers see each trigger as the same value.
     */
    public void showLogOutDialog() {
        _showLogOutDialog.setValue(true);
    }

    @NonNull
    public final AuthenticationUseCase getAuthUseCase() {
        return authUseCase;
    }
}
