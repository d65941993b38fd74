/*
 * Holds the account screen's state as LiveData and runs logout and account deletion through
 * AuthenticationUseCase. The click handlers only publish an AccountEvent. The requests themselves
 * start in logOut and deleteAccount, each of which moves its own result LiveData through Loading,
 * then Success or Error. On success, both requests clear journey planner user data before
 * publishing Success. Subclasses may override the click handlers and timeline navigation, but the
 * LiveData getters and request methods are final.
 */
package com.cyletec.sojotravel.feature.account.manage;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.achitecture.arch.SingleLiveEvent;
import com.cyletec.core.achitecture.navigator.Animatoo;
import com.cyletec.core.data.usecase.AuthenticationUseCase;
import com.cyletec.jp.JourneyPlanner;
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.utils.extensions.common.RxKt;
import com.cyletec.utils.impls.ApiResult;

import io.reactivex.disposables.Disposable;

import kotlin.Unit;

/**
 * Management of the account features.
 */
public class ManageAccountViewModel extends BaseViewModel {

    private final AuthenticationUseCase authUseCase;

    public ManageAccountViewModel(AuthenticationUseCase authUseCase) {
        this.authUseCase = authUseCase;
    }

    /**
     * Exposed as read-only LiveData but created as MutableLiveData. Writers recover the mutable
     * type with LiveDataKt.asMutable and set a value only when that returns non-null.
     */
    private final LiveData<ApiResult<Unit>> loggingOut  = new MutableLiveData<>();
    private final LiveData<ApiResult<Unit>> deleteAccountResult = new MutableLiveData<>();
    private final LiveData<AccountEvent> accountEvent = new MutableLiveData<>();
    private final LiveData<OnBoardingSmartModeActivity.ViewState> navigateToOnboardingFlow = new MutableLiveData<>();
    /**
     * Unlike the fields above, the timeline navigation is held in a SingleLiveEvent.
     */
    private final LiveData<Animatoo> navigateToJourneyTimeline = new SingleLiveEvent<>();

    public final LiveData<AccountEvent> getAccountEvent() { return accountEvent; }

    public final LiveData<ApiResult<Unit>> getLoggingOut() { return loggingOut; }

    public final LiveData<OnBoardingSmartModeActivity.ViewState> getNavigateToOnboardingFlow() {
        return navigateToOnboardingFlow;
    }

    public final LiveData<Animatoo> getNavigateToJourneyTimeline() {
        return navigateToJourneyTimeline;
    }

    /**
     * Apply the logout action.
     */
    public final void logOut() {
        // Loading is published from doOnSubscribe, when subscribe runs, ahead of the completion or
        // error callback.
        Disposable disposable = authUseCase.logOut()
                .compose(RxKt.applyCompletableSchedulers())
                .doOnSubscribe(signInDisposable -> {
                        MutableLiveData result = LiveDataKt.asMutable(getLoggingOut());
                        if (result != null) {
                            result.setValue(ApiResult.Loading.INSTANCE);
                        }
                })
                .subscribe(
                        () -> {
                            // JourneyPlanner user data is cleared before Success is set, so an
                            // observer reacting to Success already finds it cleared. On error
                            // nothing is cleared.
                            clearUserDataFromOtherModule();
                            MutableLiveData result = LiveDataKt.asMutable(getLoggingOut());
                            if (result != null) {
                                result.setValue(new ApiResult.Success<>(Unit.INSTANCE));
                            }
                        },
                        (throwable) -> {
                                MutableLiveData result = LiveDataKt.asMutable(getLoggingOut());
                                if (result != null) {
                                    result.setValue(new ApiResult.Error(throwable));
                                }
                        });
        // The subscription is registered with BaseViewModel's untilCleared rather than kept in a
        // field.
        untilCleared(disposable);
    }

    public void navigateToJourneyTimeLineClicked(Animatoo animatoo) {
        // Goes through LiveDataKt.postValue, unlike the setValue calls elsewhere in this class.
        LiveDataKt.postValue(navigateToJourneyTimeline, animatoo);
    }

    public void onLogoutAccountClick() {
        // Publishes only the LOGOUT event. The logout request waits until a caller invokes logOut.
        MutableLiveData events = LiveDataKt.asMutable(accountEvent);
        if (events != null) {
            events.setValue(AccountEvent.LOGOUT);
        }
    }

    public void onDeleteAccountClick() {
        // Publishes only DELETE. deleteAccount must be called separately to send the request.
        MutableLiveData events = LiveDataKt.asMutable(accountEvent);
        if (events != null) {
            events.setValue(AccountEvent.DELETE);
        }
    }

    private void clearUserDataFromOtherModule() {
        JourneyPlanner.INSTANCE.clearUserData();
    }

    public final void deleteAccount() {
        // Mirrors logOut step for step but reports through deleteAccountResult: Loading on
        // subscribe, then cleared JourneyPlanner data and Success, or Error carrying the
        // throwable.
        Disposable disposable = authUseCase.deleteAccount()
                .compose(RxKt.applyCompletableSchedulers())
                .doOnSubscribe(signInDisposable -> {
                    MutableLiveData result = LiveDataKt.asMutable(getDeleteAccountResult());
                    if (result != null) {
                        result.setValue(ApiResult.Loading.INSTANCE);
                    }
                })
                .subscribe(
                    () -> {
                        clearUserDataFromOtherModule();
                        MutableLiveData result = LiveDataKt.asMutable(getDeleteAccountResult());
                        if (result != null) {
                            result.setValue(new ApiResult.Success<>(Unit.INSTANCE));
                        }
                    },
                    (throwable) -> {
                        MutableLiveData result = LiveDataKt.asMutable(getDeleteAccountResult());
                        if (result != null) {
                            result.setValue(new ApiResult.Error(throwable));
                        }
                    });
        untilCleared(disposable);
    }

    public final LiveData<ApiResult<Unit>> getDeleteAccountResult() {
        return deleteAccountResult;
    }

    /**
     * Values carried by getAccountEvent: LOGOUT from onLogoutAccountClick and DELETE from
     * onDeleteAccountClick.
     */
    public enum AccountEvent {
        LOGOUT, DELETE;
    }
}
