/*
 * ViewModel for the shared-vehicle board. It runs two user actions, honking and unlocking, and
 * both first pass through checkLocation, which compares the device's current location with the
 * vehicle's position. A honk then calls the upstream honk API. An unlock loads the default payment
 * method and user info together and chooses the next screen (terms, user info, tutorial) or
 * reports that unlocking may proceed. Outcomes reach the view only through the LiveData fields.
 * lastLocation is built once in the constructor from LocationLiveData and shared by every location
 * check.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.cyletec.booking.data.model.RequiredInformation;
import com.cyletec.booking.data.repository.PaymentRepository;
import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.achitecture.arch.SingleLiveEvent;
import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.core.data.model.UserInfo;
import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.core.data.repo.JourneyBookmarkRepository;
import com.cyletec.core.data.repo.SwissPassRepository;
import com.cyletec.map.extensions.LatLngKt;
import com.cyletec.model.domain.mobility.MobilityService;
import com.cyletec.model.domain.mobility.SharedVehicle;
import com.cyletec.model.domain.mobility.SharedVehicleLocation;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard.model.LocationTooFarException;
import com.cyletec.upstream.UpstreamClient;
import com.cyletec.upstream.model.UpstreamPaymentOption;
import com.cyletec.upstream.model.UpstreamProviderInfo;
import com.cyletec.utils.api.CoreApiCallback;
import com.cyletec.utils.api.Response;
import com.cyletec.utils.extensions.common.DateTimeKt;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.utils.extensions.common.LocationKt;
import com.cyletec.utils.extensions.common.RxKt;
import com.cyletec.utils.extensions.vibesdk.VibePoiKt;
import com.cyletec.utils.impls.ApiResult;
import com.cyletec.utils.impls.ApiResultKt;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Optional;
import java.util.concurrent.TimeUnit;

public class SharedVehicleViewModel extends BaseViewModel {

    /**
     * Upper bound for VibePoiKt.distanceTo(vehicleLocation, location) in checkLocation: a value of
     * 401 fails with LocationTooFarException, while exactly 400 passes.
     */
    public static final int MAX_DISTANCE = 400;
    /**
     * Minimum whole years since the birthdate for unlockVehicle to proceed: a user for whom
     * yearsBetween returns 17 gets the age error, 18 passes.
     */
    public static final int MIN_AGE = 18;
    /**
     * checkLocation waits at most this long for a location. The timeout error is not a
     * LocationTooFarException, so it takes the generic error branch: showHonkErrorMessage for
     * honk, ApiResult.Error for unlock.
     */
    private static final long GET_LOCATION_TIMEOUT_MS = 3000;

    private final BookingPreferenceRepository bookingRepo;
    private final PaymentRepository paymentRepo;
    private final SwissPassRepository swissPassRepo;
    private final JourneyBookmarkRepository journeyBookmarkRepository;
    /**
     * Every write to these fields goes through Optional.ofNullable(LiveDataKt.asMutable(...)), so
     * the post is skipped whenever asMutable yields null.
     */
    private final LiveData<Boolean> navigateToTermAndCondition = new SingleLiveEvent<>();
    private final LiveData<Boolean> showAgeErrorMessage = new SingleLiveEvent<>();
    private final LiveData<Integer> showDistanceErrorMessage = new SingleLiveEvent<>();
    private final LiveData<Throwable> showHonkErrorMessage = new SingleLiveEvent<>();
    private final LiveData<Boolean> disableHonkButton = new SingleLiveEvent<>();
    private final LiveData<Boolean> supportHonk = new SingleLiveEvent<>();
    private final LiveData<Boolean> showLoading = new SingleLiveEvent<>();
    private final LiveData<Boolean> navigateToUserInfo = new SingleLiveEvent<>();
    private final LiveData<Boolean> navigateToTutorial = new SingleLiveEvent<>();
    private final LiveData<ApiResult<Boolean>> unlockingVehicle = new SingleLiveEvent<>();
    /**
     * Unlike the fields above these are plain MutableLiveData, which keeps its latest value and
     * hands it to observers that register later.
     */
    private final LiveData<RequiredInformation> requiredInfo = new MutableLiveData<>();
    private final LiveData<Integer> requestActionCodeRequiredAuthActivity = new MutableLiveData<>();
    /**
     * Package-private source of location results; lastLocation observes it, and the observer is
     * only attached while a subscription is active.
     */
    final LocationLiveData locationLiveData;
    /**
     * Cold Single: each subscription registers its own observer on locationLiveData and emits that
     * subscriber's first successful location.
     */
    private final Single<Location> lastLocation;
    private final UpstreamClient upstreamClient;

    public SharedVehicleViewModel(
            @NonNull BookingPreferenceRepository bookingRepo,
            @NonNull PaymentRepository paymentRepo,
            @NonNull SwissPassRepository swissPassRepo,
            @NonNull LocationLiveData locationLiveData,
            @NonNull UpstreamClient upstreamClient,
            @NonNull JourneyBookmarkRepository journeyBookmarkRepository) {
        this.bookingRepo = bookingRepo;
        this.paymentRepo = paymentRepo;
        this.swissPassRepo = swissPassRepo;
        this.locationLiveData = locationLiveData;
        this.upstreamClient = upstreamClient;
        this.journeyBookmarkRepository = journeyBookmarkRepository;

        // Emits the first successful location; the observer is removed when the subscription ends.
        Single<Location> singleLocation = Single.create(emitter -> {
            // Non-success results (successOrNull gives null) are ignored, so the Single keeps
            // waiting until a real location or the caller's timeout arrives.
            Observer<ApiResult<? extends Location>> observer = location -> {
                Location gotLocation = ApiResultKt.successOrNull(location);
                if (gotLocation != null) {
                    emitter.onSuccess(gotLocation);
                }
            };
            // The cancellable is set before observeForever because LiveData may deliver its
            // current value synchronously during observeForever. The success emitted then already
            // needs the removal hook, which Rx runs on success, error or disposal.
            emitter.setCancellable(() -> locationLiveData.removeObserver(observer));
            // observeForever must run on the main thread; checkLocation subscribes on
            // AndroidSchedulers.mainThread() for this reason.
            locationLiveData.observeForever(observer);
        });

        // The same Single instance is handed out by getLastLocation and reused by checkLocation;
        // sharing it shares no emission, since each subscriber triggers its own observer.
        lastLocation = singleLocation;
    }

    /**
     * The flag is read from bookingRepo on every call, not cached, so a changed preference applies
     * to the next check.
     */
    private final boolean getDisableCheckingAge() {
        return bookingRepo.getDisableCheckingAge();
    }

    final boolean getDisableCheckingDistance() {
        return bookingRepo.getDisableCheckingDistance();
    }

    public final LiveData<Boolean> getDisableHonkButton() {
        return disableHonkButton;
    }

    public final Single<Location> getLastLocation() {
        return lastLocation;
    }

    public final LiveData<Boolean> getNavigateToTermAndCondition() {
        return navigateToTermAndCondition;
    }

    public final LiveData<Boolean> getNavigateToTutorial() {
        return navigateToTutorial;
    }

    public final LiveData<Boolean> getNavigateToUserInfo() {
        return navigateToUserInfo;
    }

    public final LiveData<Integer> getRequestActionCodeRequiredAuthActivity() {
        return requestActionCodeRequiredAuthActivity;
    }

    public final LiveData<RequiredInformation> getRequiredInfo() {
        return requiredInfo;
    }

    public final LiveData<Boolean> getShowAgeErrorMessage() {
        return showAgeErrorMessage;
    }

    public final LiveData<Integer> getShowDistanceErrorMessage() {
        return showDistanceErrorMessage;
    }

    public final LiveData<Throwable> getShowHonkErrorMessage() {
        return showHonkErrorMessage;
    }

    public final LiveData<Boolean> getShowLoading() {
        return showLoading;
    }

    public final LiveData<Boolean> getSupportHonk() {
        return supportHonk;
    }

    public final LiveData<ApiResult<Boolean>> getUnlockingVehicle() {
        return unlockingVehicle;
    }

    /**
     * Wraps the callback-based honk call in a Completable; nothing is sent until subscription. A
     * missing mobility service or vehicle falls back to an empty source id rather than failing
     * locally.
     */
    private Completable honkInternal(SharedVehicleLocation vehicleLocation) {
        return Completable
                .create(emitter -> upstreamClient.honk(
                        Optional.ofNullable(vehicleLocation.getMobilityService())
                                .map(MobilityService::getSourceId)
                                .orElse(""),
                        Optional.ofNullable(vehicleLocation.getVehicle())
                                .map(SharedVehicle::getSourceId)
                                .orElse(""),
                        new CoreApiCallback<Response>() {
                            @Override
                            public void onError(Throwable throwable) {
                                emitter.onError(throwable);
                            }

                            @Override
                            public void onSuccess(Response response) {
                                emitter.onComplete();
                            }
                        }
                ));
    }

    /**
     * Sets supportHonk from the provider's capabilities: true only when
     * getCapabilities().getHonk() is true, false otherwise and on any request error. postValue is
     * used so the callback may arrive on any thread.
     */
    public final void checkHonk(@NonNull String providerId) {
        upstreamClient.getProviderInformation(providerId, new CoreApiCallback<UpstreamProviderInfo>() {
            @Override
            public void onError(Throwable throwable) {
                Optional.ofNullable(LiveDataKt.asMutable(getSupportHonk()))
                        .ifPresent(it -> it.postValue(false));
            }

            @Override
            public void onSuccess(UpstreamProviderInfo upstreamProviderInfo) {
                if (upstreamProviderInfo.getCapabilities().getHonk()) {
                    Optional.ofNullable(LiveDataKt.asMutable(getSupportHonk()))
                            .ifPresent(it -> it.postValue(true));
                } else {
                    Optional.ofNullable(LiveDataKt.asMutable(getSupportHonk()))
                            .ifPresent(it -> it.postValue(false));
                }
            }
        });
    }

    /**
     * Completes when distance checking is disabled, or when the device location lies inside the
     * region bounding box and within MAX_DISTANCE of the vehicle; otherwise fails with
     * LocationTooFarException. Subscription, observation and the timeout all run on the main
     * thread because lastLocation attaches a LiveData observer.
     */
    @NonNull
    public final Completable checkLocation(@NonNull SharedVehicleLocation vehicleLocation) {
        return lastLocation
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(GET_LOCATION_TIMEOUT_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .flatMapCompletable(location -> {
                    return Completable.create(emitter -> {
                        // The bounding-box test is computed before the flag is read, but its
                        // result is only used when distance checking is enabled.
                        boolean isOnlyOnInsideRegionBoundingBoxValue =
                                LatLngKt.isInsideRegionBoundingBox(LocationKt.toLatLng(location));
                        // Either condition alone rejects: a location 350 from the vehicle but
                        // outside the region fails, as does one 450 away inside the region; with
                        // checking disabled both pass.
                        if (!getDisableCheckingDistance()) {
                            if (!isOnlyOnInsideRegionBoundingBoxValue
                                    || VibePoiKt.distanceTo(vehicleLocation, location) > MAX_DISTANCE) {
                                emitter.onError(new LocationTooFarException());
                                return;
                            }
                            emitter.onComplete();
                        } else {
                            emitter.onComplete();
                        }
                    });
                });
    }

    /**
     * Runs the location check, then the honk request, with the shared Completable schedulers.
     * Loading is shown on subscription and hidden on both success and error. The subscription is
     * handed to untilCleared.
     */
    public final void honk(SharedVehicleLocation vehicleLocation) {
        untilCleared(
                checkLocation(vehicleLocation)
                        .andThen(honkInternal(vehicleLocation))
                        .compose(RxKt.applyCompletableSchedulers())
                        .doOnSubscribe(it -> Optional.ofNullable(LiveDataKt.asMutable(showLoading))
                                .ifPresent(mutableLiveData -> mutableLiveData.postValue(true)))
                        .subscribe(() -> {
                                    // After a successful honk the button is disabled; nothing in
                                    // this class re-enables it.
                                    Optional.ofNullable(LiveDataKt.asMutable(disableHonkButton))
                                            .ifPresent(it -> it.postValue(true));
                                    Optional.ofNullable(LiveDataKt.asMutable(showLoading))
                                            .ifPresent(it -> it.postValue(false));
                                },
                                it -> {
                                    // Distance failures show the honk-specific distance string.
                                    // Any other error, including the location timeout or an API
                                    // error from honkInternal, is passed as-is to
                                    // showHonkErrorMessage.
                                    if (it instanceof LocationTooFarException) {
                                        Optional.ofNullable(LiveDataKt.asMutable(showDistanceErrorMessage))
                                                .ifPresent(mutableLiveData -> mutableLiveData.postValue(R.string.booking_flow_honk_message));
                                    } else {
                                        Optional.ofNullable(LiveDataKt.asMutable(showHonkErrorMessage))
                                                .ifPresent(mutableLiveData -> mutableLiveData.postValue(it));
                                    }
                                    Optional.ofNullable(LiveDataKt.asMutable(showLoading))
                                            .ifPresent(mutableLiveData -> mutableLiveData.postValue(false));
                                })
        );
    }

    /**
     * Entry point that respects authentication. Unauthenticated users get no honk; the view
     * instead receives the honk request code and can retry after signing in. setValue requires the
     * main thread, unlike the postValue calls elsewhere.
     */
    public void honk(SharedVehicleLocation vehicleLocation, boolean isUserAuthentication) {
        if (isUserAuthentication) {
            honk(vehicleLocation);
        } else {
            // Request code for the activity that requires authentication
            Optional.ofNullable(LiveDataKt.asMutable(requestActionCodeRequiredAuthActivity))
                    .ifPresent(it -> it.setValue(SharedVehicleFragment.REQUEST_CODE_HONK_SHARED_VEHICLE));

        }
    }

    /**
     * Reports whether journeyBookmarkRepository currently has an active journey (non-null result).
     */
    public final boolean isJourneyActive() {
        return journeyBookmarkRepository.getActiveJourney() != null;
    }

    /**
     * Location check first, then default payment method and user info fetched in parallel and
     * merged by RequiredInformationCombiner. The merged value is stored in requiredInfo before the
     * decision logic runs. unlockingVehicle is set to Loading on subscription and always receives
     * a final Success(true), Success(false) or Error.
     */
    public void unlockVehicle(@NonNull SharedVehicleLocation vehicleLocation) {
        untilCleared(
                checkLocation(vehicleLocation)
                        .andThen(Single.zip(
                                paymentRepo.getDefaultPaymentMethod(),
                                swissPassRepo.getUserInfo(),
                                RequiredInformationCombiner.INSTANCE
                        ))
                        .compose(RxKt.applySingleSchedulers())
                        .doOnSubscribe(it -> Optional.ofNullable(LiveDataKt.asMutable(unlockingVehicle))
                                .ifPresent(mutableLiveData -> mutableLiveData.postValue(ApiResult.Loading.INSTANCE)))
                        .doOnSuccess(it -> Optional.ofNullable(LiveDataKt.asMutable(requiredInfo))
                                .ifPresent(mutableLiveData -> mutableLiveData.postValue(it)))
                        .subscribe(it -> {
                                    // Checks run in a fixed order and the first failing one
                                    // decides the outcome: age, service opt-in, payment method,
                                    // first-time flow. Only when all pass is Success(true) posted.
                                    UpstreamPaymentOption payment = it.getPayment();
                                    UserInfo userInfo = it.getUserInfo();

                                    // A missing birthdate fails the age check just like an
                                    // underage one, unless age checking is disabled. This branch
                                    // shows the age message and navigates nowhere.
                                    if (!getDisableCheckingAge() && (userInfo.getBirthdate() == null
                                                    || DateTimeKt.yearsBetween(userInfo.getBirthdate()) < MIN_AGE)) {
                                        Optional.ofNullable(LiveDataKt.asMutable(unlockingVehicle)).ifPresent(mutableLiveData ->
                                                mutableLiveData.postValue(new ApiResult.Success<>(false)));
                                        Optional.ofNullable(LiveDataKt.asMutable(showAgeErrorMessage)).ifPresent(mutableLiveData ->
                                                mutableLiveData.postValue(true));
                                        return;
                                    }

                                    MutableLiveData<Boolean> liveData;

                                    // Opt-in and first-time state are looked up by mobility
                                    // service name, with an empty name when the service is absent.
                                    // Without opt-in the terms screen is requested even if no
                                    // payment method exists.
                                    if (!bookingRepo.hasOptedIn(Optional.ofNullable(
                                            vehicleLocation.getMobilityService())
                                            .map(MobilityService::getName)
                                            .orElse("")
                                    )) {
                                        Optional.ofNullable(LiveDataKt.asMutable(unlockingVehicle)).ifPresent(mutableLiveData ->
                                                mutableLiveData.postValue(new ApiResult.Success<>(false)));

                                        liveData = LiveDataKt.asMutable(navigateToTermAndCondition);
                                    } else if (payment == null) {
                                        // No default payment method sends the user to the
                                        // user-info screen to supply it.
                                        Optional.ofNullable(LiveDataKt.asMutable(unlockingVehicle)).ifPresent(mutableLiveData ->
                                                mutableLiveData.postValue(new ApiResult.Success<>(false)));

                                        liveData = LiveDataKt.asMutable(navigateToUserInfo);
                                    } else if (bookingRepo.isFirstTimeInFlow(Optional.ofNullable(
                                            vehicleLocation.getMobilityService())
                                            .map(MobilityService::getName)
                                            .orElse("")
                                    )) {
                                        // First time in this service's flow: the unlock is still
                                        // reported as false and an onboarding screen is chosen
                                        // instead.
                                        Optional.ofNullable(LiveDataKt.asMutable(unlockingVehicle)).ifPresent(mutableLiveData ->
                                                mutableLiveData.postValue(new ApiResult.Success<>(false)));

                                        // If the user-info screen was already shown for this
                                        // service, the tutorial comes next; otherwise user info is
                                        // shown first.
                                        if (bookingRepo.hasShownUserInfoScreen(Optional.ofNullable(
                                                vehicleLocation.getMobilityService())
                                                .map(MobilityService::getName)
                                                .orElse("")
                                        )) {
                                            liveData = LiveDataKt.asMutable(navigateToTutorial);
                                        } else {
                                            liveData = LiveDataKt.asMutable(navigateToUserInfo);
                                        }
                                    } else {
                                        // All checks passed: Success(true) tells the view it may
                                        // unlock, and no navigation event is posted.
                                        Optional.ofNullable(LiveDataKt.asMutable(unlockingVehicle)).ifPresent(mutableLiveData ->
                                                mutableLiveData.postValue(new ApiResult.Success<>(true)));

                                        return;
                                    }

                                    // asMutable is not wrapped in Optional here, so this check
                                    // keeps a null result from causing a crash.
                                    if (liveData != null) {
                                        liveData.postValue(true);
                                    }
                                },
                                it -> {
                                    // Distance failures report Success(false) plus the booking
                                    // distance string, a different resource from the honk message.
                                    // Other errors, such as timeout or repository failures, become
                                    // ApiResult.Error for the view to handle.
                                    if (it instanceof LocationTooFarException) {
                                        Optional.ofNullable(LiveDataKt.asMutable(unlockingVehicle)).ifPresent(mutableLiveData ->
                                                mutableLiveData.postValue(new ApiResult.Success<>(false)));

                                        Optional.ofNullable(LiveDataKt.asMutable(showDistanceErrorMessage)).ifPresent(mutableLiveData ->
                                                mutableLiveData.postValue(R.string.bookig_flow_distance_message));
                                    } else {
                                        Optional.ofNullable(LiveDataKt.asMutable(unlockingVehicle)).ifPresent(mutableLiveData ->
                                                mutableLiveData.postValue(new ApiResult.Error(it)));
                                    }
                                }));
    }
}
