/*
 * Holds the state of one shared-vehicle booking flow (chosen service, vehicle, payment, user info
 * and linked journeys) and turns user actions into upstream rental calls. The results come back as
 * one-shot LiveData events. The update methods reset the flow, store the new selection and post
 * providerId. That post makes provider load the provider details, which acceptTermAndCondition and
 * startRental later read from provider.value. A successful startRental stores the journeys in the
 * repository under the new order id and clears the flow data. endRental later looks up the
 * replacement journey by that order id. Every Rx subscription is handed to untilCleared.
 */
package com.cyletec.booking.feature.booking

import android.location.Location

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import ch.sbb.auth.SwissPassStatus
import ch.sbb.auth.ScreenSection

import com.cyletec.analytics.Analytics
import com.cyletec.booking.data.model.Provider
import com.cyletec.booking.data.model.RequiredInformation
import com.cyletec.booking.exception.NoSwissPassCard
import com.cyletec.booking.extensions.toUpstreamLocation
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.achitecture.arch.SingleLiveEvent
import com.cyletec.core.data.livedata.location.LocationLiveData
import com.cyletec.core.data.model.UserInfo
import com.cyletec.core.data.repo.BookingPreferenceRepository
import com.cyletec.core.data.repo.SwissPassRepository
import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney
import com.cyletec.model.domain.mobility.MobilityService
import com.cyletec.model.domain.mobility.MobilityStation
import com.cyletec.model.domain.mobility.SharedVehicle
import com.cyletec.model.domain.mobility.SharedVehicleLocation
import com.cyletec.upstream.UpstreamClient
import com.cyletec.upstream.api.data.request.UpstreamEndRentalRequest
import com.cyletec.upstream.api.data.request.UpstreamStartRentalRequest
import com.cyletec.upstream.api.data.response.UpstreamStartRentalResponse
import com.cyletec.upstream.model.UpstreamOrder
import com.cyletec.upstream.model.UpstreamPaymentOption
import com.cyletec.upstream.model.UpstreamProviderInfo
import com.cyletec.upstream.model.UpstreamRental
import com.cyletec.utils.api.CoreApiCallback
import com.cyletec.utils.extensions.common.applyCompletableSchedulers
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.utils.extensions.common.toCoreApiCallback
import com.cyletec.utils.impls.ApiResult
import com.cyletec.utils.impls.Optional
import com.cyletec.utils.model.ReplacementVibeJourney

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction

import java.util.Locale

/**
 * upstreamClient is a dagger.Lazy, so the client is only created on the first get() call, which
 * happens inside the rental and provider requests.
 */
internal class BookingViewModel(
    internal val bookingRepo: BookingPreferenceRepository,
    private val locationLiveData: LocationLiveData,
    internal val upstreamClient: dagger.Lazy<UpstreamClient>,
    internal val swissPassRepo: SwissPassRepository
) : BaseViewModel() {

    val providerId = MutableLiveData<String>() // Needed for observing on providerInfo
    /**
     * switchMap drops the previous request's LiveData whenever a new id arrives. It only updates
     * while provider has an active observer, so provider.value stays empty if the screen never
     * observes it.
     */
    val provider: LiveData<ApiResult<UpstreamProviderInfo?>> = Transformations.switchMap(providerId) { providerId ->
        getProviderInformation(providerId)
    }

    /**
     * Temporary booking data below is reset by clearTempBookingData and filled by the update
     * methods; startRental reads it when building the request.
     */
    var mobilityService: MobilityService? = null
        private set
    var vehicle: SharedVehicle? = null
        private set
    var tempPaymentOption: UpstreamPaymentOption? = null
        private set
    var tempUserInfo: UserInfo? = null
        private set
    var replacementJourney: ReplacementVibeJourney? = null
    var privateTransitJourney: PrivateTransitJourney? = null

    /**
     * Seeded once from the repository at construction; toggleOptInTierStatus keeps the stored flag
     * and this value in step afterwards.
     */
    val hasOptedInTier: LiveData<Boolean> = MutableLiveData<Boolean>().apply {
        value = bookingRepo.hasOptedIn(Provider.TIER.name)
    }
    /**
     * The second element of the pair is null when no stored replacement journey is bound to the
     * ended order.
     */
    val endRiding: LiveData<ApiResult<Pair<UpstreamOrder, ReplacementVibeJourney?>>> = SingleLiveEvent()
    val startRiding: LiveData<ApiResult<Unit>> = SingleLiveEvent()
    val defaultPayment: LiveData<UpstreamPaymentOption> = SingleLiveEvent()
    val acceptTerm: LiveData<ApiResult<Unit>> = SingleLiveEvent()
    val connectSwissPassCard: LiveData<ApiResult<Unit>> = SingleLiveEvent()
    val preReservation: LiveData<Unit> = SingleLiveEvent()

    fun acceptTermAndCondition() {
        // Returns without posting any event unless provider details have loaded successfully, e.g.
        // while provider is still Loading or failed.
        val provider = (provider.value as? ApiResult.Success)?.data ?: return
        checkSwissPassCard(provider)
            .doOnSubscribe {
                acceptTerm.asMutable()?.postValue(ApiResult.Loading)
            }
            .doOnComplete {
                // The upper-cased name is compared with the enum name, so a provider named
                // "Mobility" never gets its opt-in flag stored.
                if (provider.name.toUpperCase(Locale.ENGLISH) != Provider.MOBILITY.name) {
                    bookingRepo.setHasOptedIn(provider.name, true)
                }
            }
            .subscribe({
                acceptTerm.asMutable()?.postValue(ApiResult.Success(Unit))
            }, { error ->
                acceptTerm.asMutable()?.postValue(ApiResult.Error(error))
            }).let { untilCleared(it) }
    }

    /**
     * Completes immediately when the provider's swisspassCard check is false or null. Otherwise it
     * asks the repository for the account status, and only NO_SWISSPASSCARD fails, with a
     * NoSwissPassCard carrying the provider name.
     */
    fun checkSwissPassCard(provider: UpstreamProviderInfo): Completable {
        return Completable.create { emitter ->
            if (provider.checks.swisspassCard == true) {
                swissPassRepo.getAccountStatus().subscribe({
                    if (it == SwissPassStatus.NO_SWISSPASSCARD) {
                        emitter.onError(NoSwissPassCard(provider.name))
                    } else {
                        emitter.onComplete()
                    }
                }) {
                    emitter.onError(it)
                }
            } else {
                emitter.onComplete()
            }
        }
    }

    /**
     * Called before every new selection so values from a previous vehicle or journey don't leak
     * into the next request, and after a successful start.
     */
    fun clearTempBookingData() {
        mobilityService = null
        vehicle = null
        tempPaymentOption = null
        tempUserInfo = null
        replacementJourney = null
        privateTransitJourney = null
    }

    fun connectSwissPassCard() {
        swissPassRepo
            .openSwissPassPage(ScreenSection.LINK_CARD_MANAGEMENT)
            .andThen(swissPassRepo.getAccountStatus().flatMapCompletable {
                if (it == SwissPassStatus.NO_SWISSPASSCARD) {
                    // Unlike checkSwissPassCard, this error carries no provider name.
                    Completable.error(NoSwissPassCard())
                } else {
                    Completable.complete()
                }
            })
            .compose(applyCompletableSchedulers())
            .doOnSubscribe { connectSwissPassCard.asMutable()?.postValue(ApiResult.Loading) }
            .subscribe({
                connectSwissPassCard.asMutable()?.postValue(ApiResult.Success(Unit))
            }, { error ->
                connectSwissPassCard.asMutable()?.postValue(ApiResult.Error(error))
            }).let { untilCleared(it) }
    }

    fun endRental(order: UpstreamOrder) {

        // The end request is only sent once a last location is available, because that location
        // becomes part of UpstreamEndRentalRequest.
        locationLiveData.lastLocationAsync
            .flatMapSingle { location ->
                val endRentalTask = Single.create<UpstreamOrder> {
                    // The callback is bridged into the Single through toCoreApiCallback, so an API
                    // error fails the whole zip and reaches endRiding as Error.
                    upstreamClient.get().endRental(
                        order.orderId,
                        UpstreamEndRentalRequest(location.toUpstreamLocation()),
                        it.toCoreApiCallback()
                    )
                }.doOnSuccess {
                    // Tracking runs only on a successful end. If rentalDetails is not an
                    // UpstreamRental, the vehicle and duration labels fall back to "empty".
                    trackEndRental(
                        location,
                        it.providerId,
                        (it.rentalDetails as? UpstreamRental)?.vehicleId,
                        (it.rentalDetails as? UpstreamRental)?.ridingDuration
                    )
                }
                // zip waits for both the ended order and the journey lookup before emitting the
                // pair.
                Single.zip(
                    endRentalTask,
                    getBoundReplacementJourney(order.orderId),
                    BiFunction<UpstreamOrder, Optional<ReplacementVibeJourney>, Pair<UpstreamOrder, ReplacementVibeJourney?>> { result, journey ->
                        Pair(result, journey.value)
                    }
                )
            }
            .compose(applySingleSchedulers())
            .doOnSubscribe { endRiding.asMutable()?.postValue(ApiResult.Loading) }
            .subscribe(
                { endRiding.asMutable()?.postValue(ApiResult.Success(it)) },
                { endRiding.asMutable()?.postValue(ApiResult.Error(it)) }
            ).let { untilCleared(it) }
    }

    // Emits the stored replacement journey only when it is bound to the given order
    internal fun getBoundReplacementJourney(orderId: String): Single<Optional<ReplacementVibeJourney>> {
        // fromCallable defers the repository read until subscription. For example, a stored
        // journey bound to order "A" looked up with "B" gives an empty Optional and a null pair
        // element.
        return Single.fromCallable {
            Optional.ofNullable(
                bookingRepo.bindingReplacementJourney
                    ?.takeIf { it.bindingOrderId == orderId })
        }
    }

    fun getProviderInformation(providerId: String): LiveData<ApiResult<UpstreamProviderInfo?>> {
        // A new LiveData per call: Loading is posted first, then the callback posts Success or
        // Error into the same instance, which switchMap observes.
        val providerInfoLiveData = MutableLiveData<ApiResult<UpstreamProviderInfo?>>()
        providerInfoLiveData.postValue(ApiResult.Loading)
        upstreamClient.get().getProviderInformation(providerId,
            object : CoreApiCallback<UpstreamProviderInfo> {
                override fun onSuccess(value: UpstreamProviderInfo) {
                    providerInfoLiveData.asMutable()?.postValue(ApiResult.Success(value))
                }

                override fun onError(throwable: Throwable) {
                    providerInfoLiveData.asMutable()?.postValue(ApiResult.Error(throwable))
                }
            })
        return providerInfoLiveData
    }

    /**
     * Synchronous variant that treats the location as optional. If either id is missing it records
     * an unlock event with "empty" labels (only when a location is known) and returns null. A
     * complete request is returned without tracking.
     */
    fun prepareStartRentalRequest(): UpstreamStartRentalRequest? {
        val providerId = mobilityService?.sourceId
        val vehicleId = vehicle?.sourceId
        val location = locationLiveData.lastLocationSync

        if (providerId != null && vehicleId != null) {
            return UpstreamStartRentalRequest.Builder(providerId, vehicleId).apply {
                tempPaymentOption?.aliasCC?.let { paymentAlias(it) }
                location?.let { location(it.toUpstreamLocation()) }
            }.build()
        } else {
            location?.let { trackStartRental(it, providerId, vehicleId) }
            return null
        }
    }

    // Builds the start request from the current booking data and the last known location
    private val startRentalRequest: Single<UpstreamStartRentalRequest> = locationLiveData.lastLocationAsync
        .flatMapSingle { location ->
            Single.create<UpstreamStartRentalRequest> { emitter ->
                val providerId = mobilityService?.sourceId
                // The chain is built once with the ViewModel, but these fields are read inside
                // create, so each subscription uses the selection current at that moment.
                val vehicleId = vehicle?.sourceId

                if (providerId != null && vehicleId != null) {
                    val builder = UpstreamStartRentalRequest.Builder(
                        providerId,
                        vehicleId
                    ).apply {
                        tempPaymentOption?.aliasCC?.let { paymentAlias(it) }
                        this.location(location.toUpstreamLocation())
                    }

                    // The unlock event is only tracked here when both ids exist, with the location
                    // the request is built from.
                    trackStartRental(location, providerId, vehicleId)
                    emitter.onSuccess(builder.build())
                } else {
                    // A missing service or vehicle surfaces as an Error on startRiding; this
                    // always happens after updateMobilityVehicle, since that leaves vehicle null.
                    emitter.onError(IllegalArgumentException("Not enough data"))
                }
            }
        }

    fun showPreReservationScreen() {
        preReservation.asMutable()?.postValue(Unit)
    }

    fun startRental() {
        startRentalRequest
            .flatMap { request ->
                Single.create<UpstreamStartRentalResponse> {
                    upstreamClient.get().startRental(request, it.toCoreApiCallback())
                }
            }
            .compose(applySingleSchedulers())
            .doOnSubscribe {
                startRiding.asMutable()?.postValue(ApiResult.Loading)
            }
            .doFinally {
                // doFinally runs after success, error or disposal, so the first-time flag is
                // cleared for the loaded provider whatever the outcome.
                val providerInfo = provider.value as? ApiResult.Success
                providerInfo?.data?.let { bookingRepo.setIsFirstTimeInFlow(it.name, false) }
            }
            .subscribe(
                {
                    // The journeys are bound to the returned order id before clearTempBookingData
                    // nulls these fields. Without that order the bound copies would be lost and
                    // endRental could not find them.
                    replacementJourney?.apply {
                        bindingOrderId = it.orderId
                        bookingRepo.bindingReplacementJourney = this
                    }
                    privateTransitJourney?.apply {
                        bindingOrderId = it.orderId
                        bookingRepo.bindingPrivateTransitJourney = this
                    }
                    clearTempBookingData()
                    startRiding.asMutable()?.postValue(ApiResult.Success(Unit))
                },
                {
                    startRiding.asMutable()?.postValue(ApiResult.Error(it))
                }
            ).let { untilCleared(it) }
    }

    /**
     * Uses the value setter rather than postValue, so this must be called on the main thread, and
     * observers see the change immediately.
     */
    fun toggleOptInTierStatus(isChecked: Boolean) {
        bookingRepo.setHasOptedIn(Provider.TIER.name, isChecked)
        hasOptedInTier.asMutable()?.value = isChecked
    }

    fun trackEndRental(location: Location, providerId: String, vehicleId: String?, duration: Long?) {
        val eventLabels = mutableMapOf<String, String>().apply {
            put("lat", location.latitude.toString())
            put("long", location.longitude.toString())
            put("provider_id", providerId)
            // "empty" stands in for missing values because the label map only holds non-null
            // strings.
            put("vehicle_id", vehicleId ?: "empty")
            // The duration is integer-divided by 1000, so 125999 becomes "125 (sec)" with the
            // remainder dropped.
            put("duration", duration?.let { "${it / 1000} (sec)" } ?: "empty")
        }
        Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent(
            "booking_tapped_end",
            values = eventLabels
        )
    }

    fun trackStartRental(location: Location, providerId: String?, vehicleId: String?) {
        val eventLabels = mutableMapOf<String, String>().apply {
            put("lat", location.latitude.toString())
            put("long", location.longitude.toString())
            put("provider_id", providerId ?: "empty")
            put("vehicle_id", vehicleId ?: "empty")
        }
        Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent(
            "booking_tapped_unlock",
            values = eventLabels
        )
    }

    /**
     * Clears first, then stores the new selection. If the service has no sourceId, providerId is
     * not posted and provider keeps the previous provider's result.
     */
    fun updateBookingVehicle(
        sharedVehicle: SharedVehicleLocation,
        replacementJourney: ReplacementVibeJourney? = null,
        privateTransitJourney: PrivateTransitJourney? = null
    ) {
        clearTempBookingData()
        this.mobilityService = sharedVehicle.mobilityService
        this.vehicle = sharedVehicle.vehicle
        this.replacementJourney = replacementJourney
        this.privateTransitJourney = privateTransitJourney
        sharedVehicle.mobilityService?.sourceId?.let {
            providerId.postValue(it)
        }
    }

    /**
     * A station carries no vehicle, so vehicle stays null after the clear, and only the service
     * and the journeys are set.
     */
    fun updateMobilityVehicle(
        station: MobilityStation,
        replacementJourney: ReplacementVibeJourney? = null,
        privateTransitJourney: PrivateTransitJourney? = null
    ) {
        clearTempBookingData()
        this.mobilityService = station.mobilityService
        this.replacementJourney = replacementJourney
        this.privateTransitJourney = privateTransitJourney
        station.mobilityService?.sourceId?.let {
            providerId.postValue(it)
        }
    }

    fun updatePaymentOption(paymentOption: UpstreamPaymentOption) {
        // The stored option's aliasCC is added to the start request as the payment alias when
        // present.
        tempPaymentOption = paymentOption
        defaultPayment.asMutable()?.postValue(paymentOption)
    }

    fun updateUserData(requiredInformation: RequiredInformation) {
        tempUserInfo = requiredInformation.userInfo
        // A null payment keeps any payment option chosen earlier; only the user info is always
        // replaced.
        requiredInformation.payment?.also {
            updatePaymentOption(it)
        }
    }
}
