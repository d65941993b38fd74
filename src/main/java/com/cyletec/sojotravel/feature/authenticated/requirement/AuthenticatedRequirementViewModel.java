/*
 * Holds the state a screen needs before an authenticated flow can go on: whether location
 * permission is granted and whether the user is registered, merged into one flag, plus the
 * progress of login and registration requests. Callers push the permission and registration state
 * in through the two update methods, and a mediator recomputes the merged flag whenever either
 * source changes. Login and register each post Loading on subscribe, then Success or Error, to
 * their own LiveData. Every Rx subscription is handed to untilCleared.
 */
package com.cyletec.sojotravel.feature.authenticated.requirement;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.data.usecase.AuthenticationUseCase;
import com.cyletec.core.data.usecase.IncognitoSwitchUseCase;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.utils.extensions.common.RxKt;
import com.cyletec.utils.impls.ApiResult;
import com.cyletec.vibe.VibeSdk;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import kotlin.Unit;

public final class AuthenticatedRequirementViewModel extends BaseViewModel {
    private final AuthenticationUseCase authUseCase;

    private final IncognitoSwitchUseCase incognitoUseCase;

    public final MediatorLiveData<Boolean> getAllRequirementGranted() {
        return allRequirementGranted;
    }

    /**
     * True only when both locationGranted and isRegistered currently hold true. It has no value of
     * its own until one of its sources delivers one.
     */
    private final MediatorLiveData<Boolean> allRequirementGranted;
    /**
     * Typed as read-only LiveData but built as MutableLiveData, so updateRegisteredState can write
     * to it through asMutable. It starts at false.
     */
    private final LiveData<Boolean> isRegistered;

    private final LiveData<ApiResult<Unit>> swissPassRegister;

    private final LiveData<Boolean> locationGranted;

    private final LiveData<ApiResult<Unit>> loginData;

    public AuthenticatedRequirementViewModel(AuthenticationUseCase authUseCase, IncognitoSwitchUseCase incognitoUseCase) {
        this.authUseCase = authUseCase;
        this.incognitoUseCase = incognitoUseCase;
        // The two request results start with no value, so observers see nothing until a request is
        // subscribed.
        loginData = new MutableLiveData<>();
        isRegistered = new MutableLiveData<>(false);
        swissPassRegister = new MutableLiveData<>();
        allRequirementGranted = new MediatorLiveData<>();
        locationGranted = new MutableLiveData<>(false);

        // All requirements are granted only when location is granted and the user is registered
        allRequirementGranted.addSource(locationGranted, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                MediatorLiveData mediatorLiveData = getAllRequirementGranted();
                boolean allGranted = true;
                // A null value on the other source counts as false. For example, location true
                // while isRegistered is null gives allGranted false.
                if (! it || ! (isRegistered().getValue() != null ? isRegistered().getValue()
                        : false)) {
                    allGranted = false;
                }
                // postValue hands the result to the main thread later instead of setting it now,
                // so several quick changes can collapse into the latest one.
                mediatorLiveData.postValue(allGranted);
            }
        });
        // Mirrors the location observer: each source reads the other's current value, so whichever
        // source changed last decides the result.
        allRequirementGranted.addSource(isRegistered, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                MediatorLiveData mediatorLiveData = getAllRequirementGranted();
                boolean allGranted = true;
                if (! it || ! (getLocationGranted().getValue() != null ? getLocationGranted().getValue() : false)) {
                    allGranted = false;
                }
                mediatorLiveData.postValue(allGranted);
            }
        });
    }

    public final void updateLocationPermissionState(boolean granted) {
        // setValue must run on the main thread. A null result from asMutable silently skips the
        // write.
        MutableLiveData<Boolean> liveData = LiveDataKt.asMutable(locationGranted);
        if (liveData != null) {
            liveData.setValue(granted);
        }
    }

    public final LiveData<Boolean> getLocationGranted() {
        return locationGranted;
    }

    public final LiveData<ApiResult<Unit>> getLoginData() {
        return loginData;
    }

    public final LiveData<Boolean> isRegistered() {
        return isRegistered;
    }

    public final void updateRegisteredState() {
        MutableLiveData<Boolean> mutable = LiveDataKt.asMutable(isRegistered);

        if (mutable != null) {
            // Reads the registration state from the SDK singleton on each call instead of caching
            // it. Call this again after registering so the mediator recomputes.
            mutable.setValue(VibeSdk.getInstance().isRegistered());
        }
    }

    public final LiveData<ApiResult<Unit>> getSwissPassRegister() {
        return swissPassRegister;
    }

    public final void pauseSensing() {
        // Turns incognito mode on. Both callbacks are empty, so completion and errors give the
        // caller no feedback.
        Disposable subscribe = this.incognitoUseCase.switchIncognitoModeAsync(true).compose(RxKt.applyCompletableSchedulers()).subscribe(
                new Action() {
                    public final void run() {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) {
                    }
                });
        untilCleared(subscribe);
    }

    public final void requestSwissPassLogin() {
        // doOnSubscribe posts Loading before the login work starts. Completion posts Success
        // carrying Unit, and failure posts Error wrapping the throwable.
        Disposable subscribe = this.authUseCase.login().doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public final void accept(Disposable it) {
                MutableLiveData<ApiResult<Unit>> mutable = (MutableLiveData<ApiResult<Unit>>) LiveDataKt.asMutable(getLoginData());
                if (mutable != null) {
                    mutable.postValue((ApiResult.Loading.INSTANCE));
                }
            }
        }).subscribe(
                new Action() {
                    public final void run() {
                        MutableLiveData<ApiResult<Unit>> mutable = (MutableLiveData<ApiResult<Unit>>) LiveDataKt.asMutable(getLoginData());
                        if (mutable != null) {
                            mutable.postValue((new ApiResult.Success<Unit>(Unit.INSTANCE)));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) {
                        MutableLiveData<ApiResult<Unit>> mutable = (MutableLiveData<ApiResult<Unit>>) LiveDataKt.asMutable(getLoginData());
                        if (mutable != null) {
                            mutable.postValue(new ApiResult.Error(it));
                        }
                    }
                });
        // Each call opens a new subscription, so repeated calls run login again and all of them
        // write to the same loginData.
        untilCleared(subscribe);
    }

    public final void requestSwissPassRegister() {
        // Same Loading, Success and Error sequence as login, but it reports to swissPassRegister.
        Disposable subscribe = this.authUseCase.register().doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public final void accept(Disposable it) {
                MutableLiveData<ApiResult<Unit>> mutable = (MutableLiveData<ApiResult<Unit>>) LiveDataKt.asMutable(getSwissPassRegister());
                if (mutable != null) {
                    mutable.postValue((ApiResult.Loading.INSTANCE));
                }
            }
        }).subscribe(
                new Action() {
                    public final void run() {
                        MutableLiveData<ApiResult<Unit>> mutable =
                                (MutableLiveData<ApiResult<Unit>>) LiveDataKt.asMutable(getSwissPassRegister());
                        if (mutable != null) {
                            mutable.postValue((new ApiResult.Success<Unit>(Unit.INSTANCE)));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) {
                        MutableLiveData<ApiResult<Unit>> mutable =
                                (MutableLiveData<ApiResult<Unit>>) LiveDataKt.asMutable(getSwissPassRegister());
                        if (mutable != null) {
                            mutable.postValue(new ApiResult.Error(it));
                        }
                    }
                });
        untilCleared(subscribe);
    }
}
