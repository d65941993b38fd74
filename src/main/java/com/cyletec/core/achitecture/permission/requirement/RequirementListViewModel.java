/*
 * Tracks whether four requirements (recognition, location permission, notification permission and
 * SDK registration) are met, and runs the login and register requests for the screen. The four
 * boolean LiveData start at false and change only through the update methods. A MediatorLiveData
 * listens to all four and recomputes their conjunction whenever any of them changes. Each request
 * drives its own LiveData through Loading, then Success or Error, and its subscription is passed
 * to the base class's untilCleared.
 */
package com.cyletec.core.achitecture.permission.requirement;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.data.usecase.AuthenticationUseCase;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.utils.impls.ApiResult;
import com.cyletec.vibe.VibeSdk;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import kotlin.Unit;

public final class RequirementListViewModel extends BaseViewModel {
    private final AuthenticationUseCase authUserCase;
    /**
     * Fields are typed as read-only LiveData, and every write goes through LiveDataKt.asMutable to
     * get a mutable view.
     */
    private final LiveData<ApiResult<Unit>> loginData;
    private final LiveData<ApiResult<Unit>> swissPassRegister;
    private final LiveData<Boolean> isRegistered;
    private final LiveData<Boolean> recognitionGranted;
    private final LiveData<Boolean> locationGranted;
    private final LiveData<Boolean> notificationGranted;
    /**
     * Holds the AND of the four flags. It has no value until a source reports, and a
     * MediatorLiveData only listens to its sources while it has an active observer; at that point
     * each source delivers its current value.
     */
    private final MediatorLiveData<Boolean> allRequirementGranted;

    public RequirementListViewModel(AuthenticationUseCase authUserCase) {
        super();
        this.authUserCase = authUserCase;

        MutableLiveData<ApiResult<Unit>> loginData = new MutableLiveData<>();
        this.loginData = loginData;
        MutableLiveData<ApiResult<Unit>> swissPassRegister = new MutableLiveData<>();
        this.swissPassRegister = swissPassRegister;
        // Starting each flag at false means the combined result begins as not met rather than
        // unknown.
        MutableLiveData<Boolean> isRegistered = new MutableLiveData<>(false);
        this.isRegistered = isRegistered;
        MutableLiveData<Boolean> recognitionGranted = new MutableLiveData<>(false);
        this.recognitionGranted = recognitionGranted;
        MutableLiveData<Boolean> locationGranted = new MutableLiveData<>(false);
        this.locationGranted = locationGranted;
        MutableLiveData<Boolean> notificationGranted = new MutableLiveData<>(false);
        this.notificationGranted = notificationGranted;
        MediatorLiveData<Boolean> allRequirementGranted = new MediatorLiveData<>();
        this.allRequirementGranted = allRequirementGranted;

        // The combined flag is true only while every single requirement is met.
        allRequirementGranted.addSource(recognitionGranted, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean granted) {
                // Reads the other three flags as they are at this moment and treats null as false.
                // For example, with location, notification and registration all true, recognition
                // turning true posts true, while any other false flag posts false. postValue hands
                // the result to the main thread later, so the combined flag lags its source
                // briefly.
                allRequirementGranted.postValue(
                        granted
                                && (locationGranted.getValue() != null ? locationGranted.getValue() :
                                        false)
                                && (notificationGranted.getValue() != null
                                        ? notificationGranted.getValue() : false)
                                && (isRegistered.getValue() != null ? isRegistered.getValue() : false));
            }

        });
        // Same rule as the recognition source: the new location value is combined with the current
        // values of the other three flags.
        allRequirementGranted.addSource(locationGranted, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean granted) {
                allRequirementGranted.postValue(
                        granted
                                && (recognitionGranted.getValue() != null ? recognitionGranted.getValue() :
                                        false)
                                && (notificationGranted.getValue() != null
                                        ? notificationGranted.getValue() : false)
                                && (isRegistered.getValue() != null ? isRegistered.getValue() : false));
            }

        });
        // Same rule again, seen from the notification source.
        allRequirementGranted.addSource(notificationGranted, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean granted) {
                allRequirementGranted.postValue(
                        granted
                                && (recognitionGranted.getValue() != null ? recognitionGranted.getValue() :
                                        false)
                                && (locationGranted.getValue() != null ? locationGranted.getValue() :
                                        false)
                                && (isRegistered.getValue() != null ? isRegistered.getValue() : false));
            }

        });
        // Registration joins the conjunction like the three permission flags, so the combined flag
        // stays false until updateRegisteredState has stored true.
        allRequirementGranted.addSource(isRegistered, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean isRegisteredResult) {
                allRequirementGranted.postValue(
                        isRegisteredResult
                                && (recognitionGranted.getValue() != null ? recognitionGranted.getValue() :
                                        false)
                                && (locationGranted.getValue() != null ? locationGranted.getValue() :
                                        false)
                                && (notificationGranted.getValue() != null
                                        ? notificationGranted.getValue() : false));
            }

        });
    }

    /**
     * Returned as the MediatorLiveData type itself rather than as LiveData, so callers receive the
     * mediator object.
     */
    public final MediatorLiveData<Boolean> getAllRequirementGranted() {
        return allRequirementGranted;
    }

    public final LiveData<Boolean> getLocationGranted() {
        return locationGranted;
    }

    public final LiveData<ApiResult<Unit>> getLoginData() {
        return loginData;
    }

    public final LiveData<Boolean> getNotificationGranted() {
        return notificationGranted;
    }

    public final LiveData<Boolean> getRecognitionGranted() {
        return recognitionGranted;
    }

    public final LiveData<ApiResult<Unit>> getSwissPassRegister() {
        return swissPassRegister;
    }

    public final LiveData<Boolean> isRegistered() {
        return isRegistered;
    }

    /**
     * Subscribes immediately on every call, so two calls start two logins that both write to
     * loginData. Loading is posted from doOnSubscribe before the login does any work, then Success
     * or Error follows.
     */
    public final void requestSwissPassLogin() {
        Disposable disposable = authUserCase.login()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public final void accept(Disposable disposable) {
                        // When asMutable returns null, the null check skips the update and nothing
                        // is posted.
                        MutableLiveData s1 = LiveDataKt.asMutable(loginData);
                        if (s1 != null) {
                            // postValue can be called from any thread, unlike setValue, so it
                            // works whichever thread the use case emits on.
                            s1.postValue(ApiResult.Loading.INSTANCE);
                        }
                    }
                })
                .subscribe(new Action() {
                    @Override
                    public final void run() {
                        MutableLiveData s1 = LiveDataKt.asMutable(loginData);
                        if (s1 != null) {
                            s1.postValue(new ApiResult.Success(Unit.INSTANCE));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable e) {
                        MutableLiveData s1 = LiveDataKt.asMutable(loginData);
                        if (s1 != null) {
                            s1.postValue(new ApiResult.Error(e));
                        }
                    }
                });
        // Passes the subscription to the base class's untilCleared; this method keeps no other
        // reference to it.
        untilCleared(disposable);
    }

    /**
     * Follows the same Loading, then Success or Error sequence as the login request, but writes to
     * swissPassRegister.
     */
    public final void requestSwissPassRegister() {
        Disposable disposable = authUserCase.register()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public final void accept(Disposable disposable) {
                        MutableLiveData s1 = LiveDataKt.asMutable(swissPassRegister);
                        if (s1 != null) {
                            s1.postValue(ApiResult.Loading.INSTANCE);
                        }
                    }
                })
                .subscribe(new Action() {
                    @Override
                    public final void run() {
                        MutableLiveData s1 = LiveDataKt.asMutable(swissPassRegister);
                        if (s1 != null) {
                            s1.postValue(new ApiResult.Success(Unit.INSTANCE));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable e) {
                        MutableLiveData s1 = LiveDataKt.asMutable(swissPassRegister);
                        if (s1 != null) {
                            s1.postValue(new ApiResult.Error(e));
                        }
                    }
                });
        untilCleared(disposable);
    }

    /**
     * setValue updates synchronously and must be called on the main thread; the mediator then
     * recomputes the combined flag at once.
     */
    public final void updateLocationPermissionState(boolean granted) {
        MutableLiveData<Boolean> s1 = LiveDataKt.asMutable(locationGranted);
        if (s1 != null) {
            s1.setValue(granted);
        }
    }

    public final void updateNotificationPermissionState(boolean granted) {
        MutableLiveData<Boolean> s1 = LiveDataKt.asMutable(notificationGranted);
        if (s1 != null) {
            s1.setValue(granted);
        }
    }

    public final void updateRecognitionState(boolean granted) {
        MutableLiveData<Boolean> s1 = LiveDataKt.asMutable(recognitionGranted);
        if (s1 != null) {
            s1.setValue(granted);
        }
    }

    /**
     * Reads registration from the VibeSdk singleton instead of taking a parameter, so the flag
     * only changes when this method is called.
     */
    public final void updateRegisteredState() {
        MutableLiveData<Boolean> s1 = LiveDataKt.asMutable(isRegistered);
        if (s1 != null) {
            VibeSdk.Instance instance = VibeSdk.getInstance();
            s1.setValue(instance.isRegistered());
        }
    }
}
