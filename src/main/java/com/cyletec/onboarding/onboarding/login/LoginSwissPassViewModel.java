/*
 * Drives the login and registration buttons of onboarding. Each request logs an analytics event,
 * then subscribes to the matching AuthenticationUseCase call and reports its progress through its
 * own LiveData. That LiveData moves from Loading to Success or Error. The subscription is handed
 * to untilCleared, so the shown code ends it together with this view model.
 */
package com.cyletec.onboarding.onboarding.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.analytics.Analytics;
import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.data.usecase.AuthenticationUseCase;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.utils.impls.ApiResult;

import io.reactivex.disposables.Disposable;

import kotlin.Unit;

/**
 * Login Swiss Pass View Model
 */
public final class LoginSwissPassViewModel extends BaseViewModel {

    /**
     * Source of the login and register operations; both are subscribed to with a completion
     * callback and an error callback and emit no value.
     */
    private final AuthenticationUseCase authUserCase;

    /**
     * Exposed as read-only LiveData but created as MutableLiveData, so asMutable can turn it back
     * into a writable one inside this class.
     */
    private final LiveData<ApiResult<Unit>> loginData;

    private final LiveData<ApiResult<Unit>> swissPassRegister;

    public LoginSwissPassViewModel(AuthenticationUseCase authUserCase) {
        this.authUserCase = authUserCase;
        loginData = new MutableLiveData<>();
        swissPassRegister = new MutableLiveData<>();
    }

    public final LiveData<ApiResult<Unit>> getLoginData() {
        return loginData;
    }

    public final LiveData<ApiResult<Unit>> getSwissPassRegister() {
        return swissPassRegister;
    }

    /**
     * Each call starts a new subscription, so repeated taps run requests side by side that all
     * post to loginData.
     */
    public final void requestSwissPassLogin() {
        Analytics.INSTANCE.withTracker(Analytics.ETracker.VIBE)
                .addToUntrackedEvent("onboarding_tapped_login");

        Disposable disposable = authUserCase.login()
                .doOnSubscribe(disposable1 -> {
                    MutableLiveData liveData = LiveDataKt.asMutable(getLoginData());
                    // When asMutable yields null the step is skipped, and observers get no update
                    // for this stage.
                    if (liveData != null) {
                        liveData.postValue(ApiResult.Loading.INSTANCE);
                    }
                })
                .subscribe(
                        () -> {
                            MutableLiveData liveData = LiveDataKt.asMutable(getLoginData());
                            if (liveData != null) {
                                liveData.postValue(new ApiResult.Success<>(Unit.INSTANCE));
                            }
                        },
                        throwable -> {
                            MutableLiveData liveData = LiveDataKt.asMutable(getLoginData());
                            if (liveData != null) {
                                liveData.postValue(new ApiResult.Error(throwable));
                            }
                        }
                );

        // Ties the disposable to the view model's lifetime so the callbacks stop posting once it
        // is cleared.
        untilCleared(disposable);
    }

    public final void requestSwissPassRegister() {

        Analytics.INSTANCE.withTracker(Analytics.ETracker.VIBE)
                .addToUntrackedEvent("onboarding_tapped_register");

        // Mirrors requestSwissPassLogin but reports through swissPassRegister, so login and
        // register states never overwrite each other.
        Disposable disposable = authUserCase.register()
                .doOnSubscribe(disposable1 -> {
                    MutableLiveData liveData = LiveDataKt.asMutable(getSwissPassRegister());
                    if (liveData != null) {
                        liveData.postValue(ApiResult.Loading.INSTANCE);
                    }
                })
                .subscribe(
                        () -> {
                            MutableLiveData liveData = LiveDataKt.asMutable(getSwissPassRegister());
                            if (liveData != null) {
                                liveData.postValue(new ApiResult.Success<>(Unit.INSTANCE));
                            }
                        },
                        throwable -> {
                            MutableLiveData liveData = LiveDataKt.asMutable(getSwissPassRegister());
                            if (liveData != null) {
                                liveData.postValue(new ApiResult.Error(throwable));
                            }
                        }
                );
        untilCleared(disposable);

        // Logged right after subscribing, not after the result arrives, so it is recorded for
        // every call, whether registration later succeeds or fails.
        Analytics.INSTANCE.withTracker(Analytics.ETracker.VIBE)
                .addToUntracked("onboarding_register");

    }
}
