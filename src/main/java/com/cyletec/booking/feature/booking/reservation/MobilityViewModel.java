/*
 * Drives a car-sharing reservation screen. The view first stores the station, provider, tariff
 * category, start and end time and network status through the setters, then calls
 * reserve(boolean). reserve combines the default payment method, default driving license, user
 * info and partnership, and checks them in this order: age, opt-in and partnership, payment and
 * license presence, then license validity. It reports the outcome through reserveCar and sends the
 * next screen through navigation. createReservation builds a request from the stored fields and
 * the default payment method and sends it through the upstream client. Each asynchronous call
 * posts Loading, then Success or Error, to its own LiveData.
 */
package com.cyletec.booking.feature.booking.reservation;

import static com.cyletec.utils.extensions.common.DateTimeKt.iso8601;
import static com.cyletec.utils.extensions.common.DateTimeKt.yearsBetween;
import static com.cyletec.utils.extensions.common.LiveDataKt.asMutable;
import static com.cyletec.utils.extensions.common.RxKt.applySingleSchedulers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.booking.data.model.RequiredInformation;
import com.cyletec.booking.data.repository.DrivingLicenseRepository;
import com.cyletec.booking.data.repository.PaymentRepository;
import com.cyletec.booking.exception.DrivingLicenseError;
import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.achitecture.arch.SingleLiveEvent;
import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.core.data.repo.SwissPassRepository;
import com.cyletec.core.exception.NoConnectivityException;
import com.cyletec.model.domain.mobility.MobilityStation;
import com.cyletec.upstream.UpstreamClient;
import com.cyletec.upstream.api.data.model.MobilityTariffCategory;
import com.cyletec.upstream.api.data.request.MobilityReservationRequest;
import com.cyletec.upstream.api.data.response.MobilityReservationResponse;
import com.cyletec.upstream.exception.NoPartnershipError;
import com.cyletec.upstream.model.MobilityTransmission;
import com.cyletec.upstream.model.Partnership;
import com.cyletec.upstream.model.UpstreamLicenseData;
import com.cyletec.upstream.model.UpstreamProviderInfo;
import com.cyletec.utils.api.CoreApiCallback;
import com.cyletec.utils.impls.ApiResult;
import com.cyletec.utils.impls.Optional;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;

import java.util.Date;

/**
 * Handles the mobility reservation MVVM, and exposes what the View needs to show.
 */
@SuppressWarnings("PMD.TooManyMethods")
public class MobilityViewModel extends BaseViewModel {

    /**
     * The request code when starting reservation request flow.
     */
    public static final int REQUEST_CODE_RESERVE_CAR = 6969;

    /**
     * Age in years below which reserve() rejects the user, unless the booking preferences disable
     * the age check.
     */
    private static final int MIN_AGE = 18;

    /**
     * License category name that validateDrivingLicense requires; other category names are ignored
     * by steps 3 and 4.
     */
    private static final String VALID_CATEGORY_LICENSE = "B";

    /**
     * Source of the default payment method, used both by reserve() and by
     * prepareReservationRequest().
     */
    private final PaymentRepository paymentRepo;

    /**
     * Gives the default license for reserve() and the license posted by fetchDrivingLicense().
     */
    private final DrivingLicenseRepository drivingLicenseRepo;

    private final SwissPassRepository swissPassRepo;

    /**
     * Booking preferences: whether car sharing is enabled, whether the age check is off, and
     * whether the user opted in for a provider name.
     */
    private final BookingPreferenceRepository bookingRepo;

    /**
     * Used for partnership lookups and for sending the reservation request.
     */
    private final UpstreamClient upstreamClient;

    /**
     * Receives REQUEST_CODE_RESERVE_CAR when reserve(false) is called.
     */
    private final LiveData<Integer> requireAuth = new MutableLiveData<>();

    private final LiveData<ApiResult<Unit>> acceptTerm = new SingleLiveEvent<>();

    /**
     * Outcome of reserve(): Success(true) leads to RIDING, Success(false) comes with a redirect
     * screen, and Error carries an age, license or stream failure.
     */
    private final LiveData<ApiResult<Boolean>> reserveCar = new SingleLiveEvent<>();

    private final LiveData<ApiResult<Unit>> createReservation = new SingleLiveEvent<>();

    private final LiveData<Screen> navigation = new SingleLiveEvent<>();

    /**
     * Filled with the combined payment, license, user info and partnership before reserve()
     * evaluates them.
     */
    private final LiveData<RequiredInformation> requiredInfo = new MutableLiveData<>();

    /**
     * Read back synchronously by getDrivingLicenseError(), so it keeps the last posted value.
     */
    private final LiveData<ApiResult<UpstreamLicenseData>> drivingLicense = new MutableLiveData<>();

    /**
     * Set through setNetworkAvailable and read when checkNetworkConnection's Completable is
     * subscribed.
     */
    private boolean networkAvailable;

    /**
     * The start and end times are formatted with iso8601 into the request; endTime also sets the
     * date that step 4 of validateDrivingLicense checks against.
     */
    private Date startTime;

    private Date endTime;

    /**
     * Its source id goes into the request, and its mobility service name is the provider name for
     * the opt-in check and the age error.
     */
    private MobilityStation station;

    private UpstreamProviderInfo provider;

    /**
     * Supplies the vehicle category id and the transmission; AUTOMATIC is used when the
     * transmission is missing.
     */
    private MobilityTariffCategory category;

    /**
     * Instantiate the MobilityViewModel.
     *
     * @param paymentRepo       The repository to get payment information.
     * @param drivingLicenseRepo The repository to get the driving license.
     * @param swissPassRepo The repository to get user information.
     * @param bookingRepo The repository of booking preferences.
     * @param upstreamClient The Upstream client. Responsible for communicating with upstream provider.
     */
    @SuppressWarnings("checkstyle:HiddenField")
    public MobilityViewModel(final PaymentRepository paymentRepo,
                             final DrivingLicenseRepository drivingLicenseRepo,
                             final SwissPassRepository swissPassRepo,
                             final BookingPreferenceRepository bookingRepo,
                             final UpstreamClient upstreamClient) {
        super();
        // The collaborators are stored as given; the reservation state fields stay null until
        // their setters run.
        this.paymentRepo = paymentRepo;
        this.drivingLicenseRepo = drivingLicenseRepo;
        this.swissPassRepo = swissPassRepo;
        this.bookingRepo = bookingRepo;
        this.upstreamClient = upstreamClient;
    }

    /**
     * Fetches the partnership with the provider. A missing provider or a missing
     * partnership gives an empty value.
     *
     * @param info Information of upstream provider like id.
     * @return The reactive stream with the partnership, if any.
     */
    private Single<Optional<Partnership>> checkPartnerShip(final UpstreamProviderInfo info) {
        // A null info returns an empty value without a network call. A NoPartnershipError is also
        // turned into an empty value, so reserve() can redirect to SUBSCRIPTION instead of
        // failing. Any other error is passed through to the zip in reserve().
        final Single<Optional<Partnership>> result = info == null
                ? Single.just(Optional.ofNullable(null))
                : upstreamClient.getPartnership(info.getId())
                .map(it -> Optional.ofNonNull(it))
                .onErrorResumeNext(error -> error instanceof NoPartnershipError
                        ? Single.just(Optional.ofNullable(null))
                        : Single.error(error)
                );

        return result;
    }

    /**
     * Fetches the partnership with the current provider.
     * The result is available through LiveData<ApiResult<Unit>>
     */
    public final void acceptTermAndCondition() {
        // Copies the field to a local so that the null check and getId() read the same provider.
        final UpstreamProviderInfo provider = this.provider;
        if (provider == null) return;
        // Only completion matters; the returned partnership is dropped and Unit is posted as
        // Success.
        final var disposable = upstreamClient
                .getPartnership(provider.getId())
                .doOnSubscribe(it -> {
                    // postValue is used because the callbacks may run off the main thread. The
                    // null check skips posting whenever asMutable gives null.
                    final MutableLiveData liveData = asMutable(acceptTerm);
                    if (liveData != null) {
                        liveData.postValue(ApiResult.Loading.INSTANCE);
                    }
                })
                .subscribe(it -> {
                    final MutableLiveData liveData = asMutable(acceptTerm);
                    if (liveData != null) {
                        liveData.postValue(new ApiResult.Success<>(Unit.INSTANCE));
                    }
                }, error -> {
                    final MutableLiveData liveData = asMutable(acceptTerm);
                    if (liveData != null) {
                        liveData.postValue(new ApiResult.Error(error));
                    }
                });
        // The subscription is handed to untilCleared from the base class.
        untilCleared(disposable);
    }


    /**
     * Checks the network connection before doing any actual operation.
     *
     * @return A Completable that completes if the network is available and fails otherwise.
     */
    public final Completable checkNetworkConnection() {
        // The flag is read at subscription time, not when this method is called, so
        // setNetworkAvailable must run before reserve() subscribes.
        return Completable.create(emitter -> {
            if (networkAvailable) {
                emitter.onComplete();
            } else {
                emitter.onError(new NoConnectivityException());
            }
        });
    }

    /**
     * Creates a reservation based on the given request.
     *
     * @param request The request that contains reservation request.
     * @return The reactive stream which returns the created reservation.
     */
    public final Single<MobilityReservationResponse> createReservation(
            final MobilityReservationRequest request) {
        // Turns the callback-based upstream call into a Single: each callback forwards to the
        // matching emitter method, so the Single succeeds or fails exactly as the callback
        // reports.
        return Single.create(emitter -> upstreamClient.createReservation(request,
                new CoreApiCallback<>() {
                    @Override
                    public void onError(final Throwable throwable) {
                        emitter.onError(throwable);
                    }

                    @Override
                    public void onSuccess(final MobilityReservationResponse value) {
                        emitter.onSuccess(value);
                    }
                }));
    }

    /**
     * Creates a reservation with the given start time, end time, station ID, and
     * category ID.
     *
     * The reservation status will be available through
     * LiveData<ApiResult<Unit>>
     */
    public final void createReservation() {
        final var single = prepareReservationRequest();
        // Builds the request first, then sends it through the overload above. Work runs on the io
        // scheduler and the results are delivered on the main thread. A missing payment method
        // reaches the error branch as an IllegalArgumentException.
        final var disposable = single
                .flatMap(this::createReservation)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(it -> {
                    final MutableLiveData liveData = asMutable(createReservation);
                    if (liveData != null) {
                        liveData.postValue(ApiResult.Loading.INSTANCE);
                    }
                })
                .subscribe(it -> {
                    final MutableLiveData liveData = asMutable(createReservation);
                    if (liveData != null) {
                        liveData.postValue(new ApiResult.Success<>(Unit.INSTANCE));
                    }
                }, error -> {
                    final MutableLiveData liveData = asMutable(createReservation);
                    if (liveData != null) {
                        liveData.postValue(new ApiResult.Error(error));
                    }
                });
        // Same untilCleared hand-off as the other reservation streams.
        untilCleared(disposable);
    }

    /**
     * Fetches the driving license and posts the result through
     * LiveData<ApiResult<UpstreamLicenseData>>
     */
    public final void fetchDrivingLicense() {
        // applySingleSchedulers picks the threads; the license itself, not a flag, is posted on
        // success.
        final var disposable = drivingLicenseRepo.getDrivingLicense()
                .compose(applySingleSchedulers())
                .doOnSubscribe(it -> {
                    final MutableLiveData liveData = asMutable(drivingLicense);
                    if (liveData != null) {
                        liveData.postValue(ApiResult.Loading.INSTANCE);
                    }
                })
                .subscribe(license -> {
                    final MutableLiveData liveData = asMutable(drivingLicense);
                    if (liveData != null) {
                        liveData.postValue(new ApiResult.Success<>(license));
                    }
                }, error -> {
                    final MutableLiveData liveData = asMutable(drivingLicense);
                    if (liveData != null) {
                        liveData.postValue(new ApiResult.Error(error));
                    }
                });
        // This subscription goes to untilDestroyed, unlike the others, which use untilCleared.
        untilDestroyed(disposable);
    }

    public final LiveData<ApiResult<Unit>> getAcceptTerm() {
        return acceptTerm;
    }

    /**
     * Tells if the booking is enabled.
     *
     * @return Whether the booking is enabled or not.
     */
    public final boolean getBookingEnabled() {
        // Read straight from preferences on each call; nothing is cached here.
        return bookingRepo.getMobilityCarSharing();
    }

    /**
     * Returns the category of the car that the user is going to reserve.
     * @return The car category.
     */
    public final MobilityTariffCategory getCategory() {
        return category;
    }

    public final LiveData<ApiResult<Unit>> getCreateReservation() {
        return createReservation;
    }

    /**
     * Tells whether checking the age specified in user's profile
     * is disabled when using car sharing.
     *
     * @return Whether age check is disabled or not.
     */
    public final boolean getDisableCheckingAge() {
        // When true, reserve() skips the birthdate check entirely, including a missing birthdate.
        return bookingRepo.getDisableCheckingAge();
    }

    public final LiveData<ApiResult<UpstreamLicenseData>> getDrivingLicense() {
        return drivingLicense;
    }

    /**
     * Only a Success value provides license data. Loading, Error or no value at all give null,
     * which validateDrivingLicense reports as NoDrivingLicense.
     */
    public final DrivingLicenseError getDrivingLicenseError() {
        final var license = drivingLicense.getValue() instanceof ApiResult.Success
                ? ((ApiResult.Success<UpstreamLicenseData>)drivingLicense.getValue()).getData()
                : null;
        return validateDrivingLicense(license);
    }

    public final Date getEndTime() {
        return endTime;
    }

    public final LiveData<Screen> getNavigation() {
        return navigation;
    }

    public final boolean getNetworkAvailable() {
        return networkAvailable;
    }

    public final UpstreamProviderInfo getProvider() {
        return provider;
    }

    public final LiveData<Integer> getRequireAuth() {
        return requireAuth;
    }

    public final LiveData<RequiredInformation> getRequiredInfo() {
        return requiredInfo;
    }

    public final LiveData<ApiResult<Boolean>> getReserveCar() {
        return reserveCar;
    }

    public final Date getStartTime() {
        return startTime;
    }

    public final MobilityStation getStation() {
        return station;
    }

    /**
     * Prepares car sharing reservation request data.
     */
    public final Single<MobilityReservationRequest> prepareReservationRequest() {
        // An empty payment Optional fails the stream with IllegalArgumentException. Each missing
        // field becomes an empty string, and a missing transmission becomes AUTOMATIC, so the
        // request is built even when setters were never called.
        final var request = paymentRepo.getDefaultPaymentMethod()
                .flatMap(paymentOpt -> {
                    final var payment = paymentOpt.getValue();
                    return payment != null
                            ? Single.just(payment)
                            : Single.error(new IllegalArgumentException("Can not get default payment method"));
                })
                .flatMap(payment -> Single.just(new MobilityReservationRequest(
                        this.getProvider() != null && this.getProvider().getId() != null ? this.getProvider().getId() : "",
                        payment.getAliasCC(),
                        this.getStartTime() != null ? iso8601(this.getStartTime()) : "",
                        this.getEndTime() != null ? iso8601(this.getEndTime()) : "",
                        this.getCategory() != null && this.getCategory().getVehicleCategoryId() != null ? this.getCategory().getVehicleCategoryId() : "",
                        this.getStation() != null && this.getStation().getSourceId() != null ? this.getStation().getSourceId() : "",
                        this.getStation() != null && this.getStation().getSourceId() != null ? this.getStation().getSourceId() : "",
                        this.getCategory() != null && this.getCategory().getTransmission() != null ? this.getCategory().getTransmission() : MobilityTransmission.AUTOMATIC
                )));
        return request;
    }

    protected void reserve() {
        final Disposable disposable = checkNetworkConnection()
                .andThen(Single.zip(
                        paymentRepo.getDefaultPaymentMethod(),
                        drivingLicenseRepo.getDefaultDrivingLicense(),
                        swissPassRepo.getUserInfo(),
                        checkPartnerShip(provider),
                        (payment, drivingLicense, userInfo, partnerShip) -> {
                            // Unwraps the Optionals, so a missing payment, license or partnership
                            // becomes null. Checks further down read those nulls. If any of the
                            // four sources fails, the whole zip fails and only the error branch
                            // runs.
                            return new RequiredInformation(payment.getValue(), drivingLicense.getValue(), userInfo, partnerShip.getValue());
                        }
                ))
                .compose(applySingleSchedulers())
                .doOnSubscribe(it -> {
                    // Loading is posted before the network check, so a missing connection still
                    // goes from Loading to Error with NoConnectivityException.
                    final MutableLiveData liveData = asMutable(reserveCar);
                    if (liveData != null) {
                        liveData.postValue(ApiResult.Loading.INSTANCE);
                    }
                })
                .doOnSuccess(it -> {
                    // doOnSuccess runs before the subscribe callback, so requiredInfo is already
                    // set when the checks below post their result.
                    final MutableLiveData liveData = asMutable(requiredInfo);
                    if (liveData != null) {
                        liveData.postValue(it);
                    }
                })
                .subscribe(it -> {
                    final var payment = it.getPayment();
                    final var license = it.getLicense();
                    final var userInfo = it.getUserInfo();
                    // This local shadows the provider field. It holds the station's mobility
                    // service name, or an empty string, and is used as the opt-in key and in the
                    // age error message.
                    final var provider = getStation() != null && getStation().getMobilityService() != null
                            && getStation().getMobilityService().getName() != null
                            ? getStation().getMobilityService().getName()
                            : "";

                    // Check age first, and show the error if the age is under the required minimum.
                    if (!getDisableCheckingAge() && (userInfo.getBirthdate() == null || yearsBetween(userInfo.getBirthdate()) < MIN_AGE)) {
                        // Reached when the age check is on and the birthdate is missing or
                        // yearsBetween gives, for example, 17, which is below 18. The user is
                        // never redirected; only an error is posted.
                        final MutableLiveData reserveResult = asMutable(reserveCar);
                        if (reserveResult != null) {
                            reserveResult.postValue(new ApiResult.Error(new InsufficientAgeException(provider, MIN_AGE)));
                        }
                        return;
                    }

                    // A provider the user has not opted in for, or an empty partnership from
                    // checkPartnerShip, sends the user to SUBSCRIPTION with Success(false). This
                    // check comes before the payment and license checks.
                    if (!bookingRepo.hasOptedIn(provider) || it.getPartnership() == null) {
                        final MutableLiveData reserveResult = asMutable(reserveCar);
                        if (reserveResult != null) {
                            reserveResult.postValue(new ApiResult.Success<>(false));
                        }
                        final MutableLiveData screen = asMutable(navigation);
                        if (screen != null) {
                            screen.postValue(Screen.SUBSCRIPTION);
                        }
                        return;
                    }

                    // The result is computed once and used by both following checks.
                    final var licenseResult = validateDrivingLicense(license);
                    // A missing payment method or a missing license sends the user to USER_INFO.
                    // Other license errors fall through to the next check instead.
                    if (payment == null || licenseResult instanceof DrivingLicenseError.NoDrivingLicense) {
                        final MutableLiveData reserveResult = asMutable(reserveCar);
                        if (reserveResult != null) {
                            reserveResult.postValue(new ApiResult.Success<>(false));
                        }
                        final MutableLiveData screen = asMutable(navigation);
                        if (screen != null) {
                            screen.postValue(Screen.USER_INFO);
                        }
                        return;
                    }

                    // InvalidCategory or Expired is reported as an Error without navigating. A
                    // null result means the license passed.
                    if (licenseResult != null) {
                        final MutableLiveData reserveResult = asMutable(reserveCar);
                        if (reserveResult != null) {
                            reserveResult.postValue(new ApiResult.Error(
                                    licenseResult
                            ));
                        }
                        return;
                    }

                    // Every check passed: reserveCar gets Success(true), then navigation gets
                    // RIDING.
                    final MutableLiveData reserveResult = asMutable(reserveCar);
                    if (reserveResult != null) {
                        reserveResult.postValue(new ApiResult.Success<>(true));
                    }
                    final MutableLiveData screen = asMutable(navigation);
                    if (screen != null) {
                        screen.postValue(Screen.RIDING);
                    }
                }, error -> {
                    // Covers a network, payment, license, user info or partnership failure. The
                    // age and license cases above are posted by the success branch.
                    final MutableLiveData reserveResult = asMutable(reserveCar);
                    if (reserveResult != null) {
                        reserveResult.postValue(new ApiResult.Error(error));
                    }
                });
        // Ties the whole reserve stream to untilCleared.
        untilCleared(disposable);
    }

    /**
     * Starts the reservation if the user has logged in, otherwise asks for authentication.
     *
     * @param loggedIn Whether the user has logged in or not.
     */
    public final void reserve(final boolean loggedIn) {
        // When not logged in, nothing is fetched. Only the request code is posted so the view can
        // start authentication.
        if (loggedIn) {
            reserve();
        } else {
            final MutableLiveData liveData = asMutable(requireAuth);
            if (liveData != null) {
                liveData.postValue(REQUEST_CODE_RESERVE_CAR);
            }
        }
    }

    /**
     * No validation on the setters; null is stored as is and replaced with defaults when the
     * request is built.
     */
    public final void setCategory(final MobilityTariffCategory category) {
        this.category = category;
    }

    /**
     * Also used as the comparison date by validateDrivingLicense, so set it before validating or
     * reserving.
     */
    public final void setEndTime(final Date endTime) {
        this.endTime = endTime;
    }

    /**
     * Sets network connection status which is checked by checkNetworkConnection().
     *
     * @param available Whether the network connection is available or not.
     */
    public final void setNetworkAvailable(final boolean available) {
        this.networkAvailable = available;
    }

    /**
     * Sets the upstream provider of the reservation.
     *
     * @param provider Information of the upstream provider.
     */
    public final void setProvider(final UpstreamProviderInfo provider) {
        // Read by checkPartnerShip in reserve() and by acceptTermAndCondition; a null provider
        // skips both partnership calls.
        this.provider = provider;
    }

    public final void setStartTime(final Date startTime) {
        this.startTime = startTime;
    }

    /**
     * The station's source id and mobility service name are read later by
     * prepareReservationRequest and reserve().
     */
    public final void setStation(final MobilityStation station) {
        this.station = station;
    }

    /**
     * Returns the first error found in checks 1 to 4, or null when the license is usable. For
     * example, a B category whose expireTime is 1000 with endTime at 2000 gives Expired, while an
     * expireTime of 3000 gives null.
     */
    public final DrivingLicenseError validateDrivingLicense(UpstreamLicenseData license) {
        DrivingLicenseError result = null;

        /* 1. Check if the driving license exists */
        if (license == null) {
            // A null license comes from an empty default license or a non-Success drivingLicense
            // value.
            result = new DrivingLicenseError.NoDrivingLicense();
        }

        /* 2. Check if the driving license has the "B" category */
        else if (license.getCategories().stream().allMatch(category -> !VALID_CATEGORY_LICENSE.equals(category.getName()))) {
            // allMatch is true for an empty category list, so a license with no categories also
            // gets InvalidCategory.
            result = new DrivingLicenseError.InvalidCategory();
        }

        /* 3. Check if the "B" category of the driving license has the expiry date */
        else if (license.getCategories().stream()
                .filter(category -> VALID_CATEGORY_LICENSE.equals(category.getName()))
                .anyMatch(category -> category.getExpiryDate() == null || category.getExpiryDate().isBlank())) {
            // Without an expiry date there is nothing to compare, so no error is reported.
        }

        /* 4. Check if the driving license expires before the time of using the car. */
        else if (license.getCategories().stream()
                .filter(category -> VALID_CATEGORY_LICENSE.equals(category.getName()))
                .allMatch(category -> (category.getExpireTime() != null ? category.getExpireTime() : Long.MAX_VALUE)
                        < (endTime != null ? endTime.getTime() : 0L))
        ) {
            // Reached only if every B category expires before endTime. A null expireTime counts as
            // Long.MAX_VALUE and never expires. Without an end time the bound is 0, so only a
            // negative expireTime is reported as Expired.
            result = new DrivingLicenseError.Expired();
        }

        return result;
    }

    /**
     * Posted as the reserveCar error when the age check fails; it carries the values the view
     * needs to explain the rejection.
     */
    public static final class InsufficientAgeException extends Exception {

        private final String providerName;

        private final int minAge;

        public InsufficientAgeException(final String providerName, final int minAge) {
            // With minAge 18 and provider name "X" the message reads "Age must above 18 to use X";
            // an empty provider name leaves the message ending after "to use ".
            super("Age must above " + minAge + " to use " + providerName);
            this.providerName = providerName;
            this.minAge = minAge;
        }

        public final int getMinAge() {
            return minAge;
        }

        public final String getProviderName() {
            return providerName;
        }
    }

    /**
     * Targets posted to navigation by reserve(): SUBSCRIPTION for a missing opt-in or partnership,
     * USER_INFO for a missing payment or license, RIDING when every check passed.
     */
    public enum Screen {
        SUBSCRIPTION,
        USER_INFO,
        RIDING
    }
}
