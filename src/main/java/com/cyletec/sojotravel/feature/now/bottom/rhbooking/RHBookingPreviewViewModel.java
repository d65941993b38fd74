/*
 * Drives a ride booking preview for one leg: it looks up human-readable departure and arrival
 * addresses and decides which screen comes next. onViewCreated starts the address lookups, and
 * results are posted to departureAddress and arrivalAddress. requestRide emits a navigation event,
 * going to terms and conditions unless the leg's mobility service is opted in.
 * acceptTermAndCondition records that opt-in under the service name.
 */
package com.cyletec.sojotravel.feature.now.bottom.rhbooking;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.googledirection.GoogleClient;
import com.cyletec.googledirection.api.data.GeoCodingResponse;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.mobility.MobilityService;
import com.cyletec.model.domain.mobility.SharedMobilityDetails;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.utils.extensions.vibesdk.VibePoiKt;
import com.google.android.gms.maps.model.LatLng;

import dagger.Lazy;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Locale;

import timber.log.Timber;

public final class RHBookingPreviewViewModel extends BaseViewModel {
  private final BookingPreferenceRepository bookingPrefRepo;

  private final Lazy<GoogleClient> googleClient;

  private final LocationLiveData locationLiveData;

  public RHBookingPreviewViewModel(BookingPreferenceRepository bookingPrefRepo,
      Lazy<GoogleClient> googleClient, LocationLiveData locationLiveData) {
    this.bookingPrefRepo = bookingPrefRepo;
    this.googleClient = googleClient;
    this.locationLiveData = locationLiveData;
  }

  /**
   * Event streams carrying a bare new Object() per emission. Only the arrival of a value matters
   * to observers, not its contents.
   */
  private final LiveData<Object> navigateToTermCondition = new MutableLiveData<Object>();

  private final LiveData<Object> navigateToNextScreen = new MutableLiveData<Object>();

  /**
   * Filled from geocoding, or for the arrival, directly from a response the caller already has.
   */
  private final LiveData<GeoCodingResponse> departureAddress
      = new MutableLiveData<GeoCodingResponse>();

  private final LiveData<GeoCodingResponse> arrivalAddress
      = new MutableLiveData<GeoCodingResponse>();

  public final LiveData<Object> getNavigateToTermCondition() {
    return navigateToTermCondition;
  }

  public final LiveData<Object> getNavigateToNextScreen() {
    return navigateToNextScreen;
  }

  public final LiveData<GeoCodingResponse> getDepartureAddress() {
    return departureAddress;
  }

  public final LiveData<GeoCodingResponse> getArrivalAddress() {
    return arrivalAddress;
  }

  /**
   * Looks up opt-in by the leg's mobility service name. A missing name is replaced by an empty
   * string, so the check still runs. Example: service name present and opted in goes to
   * navigateToNextScreen; a null name checks "" and otherwise goes to navigateToTermCondition.
   */
  private void continueToNextScreen(VibeLeg vibeLeg) {
    SharedMobilityDetails sharedVehicleLocation = vibeLeg.getSharedMobilityDetails();
    MobilityService mobilityService = sharedVehicleLocation == null ? null : sharedVehicleLocation.getMobilityService();
    String name = mobilityService == null ? null : mobilityService.getName();
    boolean userHasOptedIn = bookingPrefRepo.hasOptedIn(name == null ? "" : name);
    LiveDataKt.postValue(userHasOptedIn ? navigateToNextScreen : navigateToTermCondition, new Object());
  }

  public final LocationLiveData getLocationLiveData() {
    return locationLiveData;
  }

  /**
   * Stores opt-in under the same service name that continueToNextScreen reads. With no name it
   * logs and stores nothing, so nothing is ever written under the empty-string key that lookup
   * falls back to.
   */
  public final void acceptTermAndCondition(VibeLeg vibeLeg) {
    SharedMobilityDetails sharedVehicleLocation = vibeLeg.getSharedMobilityDetails();
    MobilityService mobilityService = sharedVehicleLocation == null ? null : sharedVehicleLocation.getMobilityService();
    String safeTransportName = mobilityService == null ? null : mobilityService.getName();
    if (safeTransportName == null) {
      Timber.e("sharedVehicleLocation.mobilityService?.name is null");
      return;
    }
    bookingPrefRepo.setHasOptedIn(safeTransportName, true);
  }

  /**
   * The first googleClient.get() creates the client and later calls reuse it. The request carries
   * the device language, for example "en", and the POI name alongside the coordinates.
   */
  private Single<GeoCodingResponse> fetchAddress(LatLng latLng, String poiName) {
    return googleClient.get().reservedGeoCoding(latLng, Locale.getDefault().getLanguage(), poiName);
  }

  private void fetchDepartureAddress(VibePoi vibePoi) {
    // No schedulers are applied here, so the result arrives on whatever thread the client's Single
    // uses. postValue is needed for that reason.
    Disposable dispose = fetchAddress(VibePoiKt.getLatLng(vibePoi), vibePoi.getName())
        .subscribe(new Consumer<GeoCodingResponse>() {
          @Override
          public final void accept(GeoCodingResponse it) {
            LiveDataKt.postValue(getDepartureAddress(), it);
          }
        }, DepartureAddressErrorHandler.INSTANCE);
    // Registers the subscription so it is disposed with the view model and no result is posted
    // afterwards.
    untilCleared(dispose);
  }

  private void fetchArrivalAddress(VibePoi vibePoi) {
    Disposable dispose = fetchAddress(VibePoiKt.getLatLng(vibePoi), vibePoi.getName())
        .subscribe(new Consumer<GeoCodingResponse>() {
          @Override
          public final void accept(GeoCodingResponse it) {
            LiveDataKt.postValue(getArrivalAddress(), it);
          }
        }, ArrivalAddressErrorHandler.INSTANCE);
    untilCleared(dispose);
  }

  /**
   * The departure address is always geocoded. The arrival is taken from the passed response when
   * present, which saves a second request; otherwise it is looked up from the leg's arrival POI.
   */
  public final void onViewCreated(VibeLeg vibeLeg, GeoCodingResponse arrivalAddress) {
    VibePoi departure = vibeLeg.getDeparturePoi();
    fetchDepartureAddress(departure);
    if (arrivalAddress != null) {
      LiveDataKt.postValue(this.arrivalAddress, arrivalAddress);
    } else {
      VibePoi arrival = vibeLeg.getArrivalPoi();
      fetchArrivalAddress(arrival);
    }
  }

  /**
   * Public entry for the ride button; the navigation choice itself lives in continueToNextScreen.
   */
  public final void requestRide(VibeLeg vibeLeg) {
    continueToNextScreen(vibeLeg);
  }
}
