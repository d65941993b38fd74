/*
 * Turns a selected private-transit journey into a (journey, service point) pair that observers
 * read from recommendedJourney. onRecommendedJourneySelected finds the journey's first transit leg
 * and asks the search use case for an available service point at that leg's departure. It posts
 * the pair once the lookup finishes. The point is null when the search fails, or when there is no
 * leg or departure to search from.
 */
package com.cyletec.sojotravel.feature.now.bottom.privatetransitplannerboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.common.extensions.sdk.VibeJourneyKt;
import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney;
import com.cyletec.map.data.usecase.SearchAvailableServicePointUseCase;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.mobility.MobilityServicePoint;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.utils.extensions.common.RxKt;
import com.cyletec.utils.impls.Optional;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.Pair;

public final class PrivateTransitPlannerBoardViewModel extends BaseViewModel {
  private final SearchAvailableServicePointUseCase searchAvailableServicePointUseCase;

  public PrivateTransitPlannerBoardViewModel(
      SearchAvailableServicePointUseCase searchAvailableServicePointUseCase) {
    this.searchAvailableServicePointUseCase = searchAvailableServicePointUseCase;
  }

  /**
   * Exposed only as read-only LiveData. Writers reach it through asMutable and use postValue, so
   * they need not run on the main thread.
   */
  private final LiveData<Pair<PrivateTransitJourney, VibePoi>> recommendedJourney
      = new MutableLiveData<Pair<PrivateTransitJourney, VibePoi>>();

  public final LiveData<Pair<PrivateTransitJourney, VibePoi>> getRecommendedJourney() {
    return recommendedJourney;
  }

  public final void onRecommendedJourneySelected(final PrivateTransitJourney journey) {
    VibeLeg firstTransitLeg = VibeJourneyKt.getFirstTransitLeg(journey.getVibeJourney());
    // With no transit leg, or a leg without a departure point, there is nothing to search. Control
    // then drops to the fallback post at the end, with a null point.
    if (firstTransitLeg != null) {
      VibePoi departurePoi = firstTransitLeg.getDeparturePoi();
      if (departurePoi != null) {
        Disposable dispose = searchAvailableServicePointUseCase
            .searchAvailableServicePoint(departurePoi)
            .compose(RxKt.applySingleSchedulers())
            .subscribe(new Consumer<Optional<MobilityServicePoint>>() {
              @Override
              public final void accept(Optional<MobilityServicePoint> it) {
                MutableLiveData<Pair<PrivateTransitJourney, VibePoi>> mutable = LiveDataKt
                    .asMutable(getRecommendedJourney());
                if (mutable != null) {
                  // The Optional's value goes into the pair as it stands; whether a point was
                  // found is not checked here.
                  mutable.postValue(new Pair<PrivateTransitJourney, VibePoi>(journey, it
                      .getValue()));
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public final void accept(Throwable e) {
                MutableLiveData<Pair<PrivateTransitJourney, VibePoi>> mutable = LiveDataKt
                    .asMutable(getRecommendedJourney());
                if (mutable != null) {
                  // A failed search still posts the selected journey so observers can react to the
                  // choice; only the service point is null.
                  mutable.postValue(new Pair<PrivateTransitJourney, VibePoi>(journey, null));
                }
              }
            });
        // Ties the subscription to the view model's lifetime. When untilCleared returns non-null
        // the method ends here. Otherwise it falls through, and the fallback post below also runs.
        if (untilCleared(dispose) != null) return;
      }
    }
    // Posts the journey with no service point, so observers receive a value even when no search
    // was started.
    MutableLiveData<Pair<PrivateTransitJourney, VibePoi>> mutable = LiveDataKt
        .asMutable(recommendedJourney);
    if (mutable != null) {
      mutable.postValue(new Pair<PrivateTransitJourney, VibePoi>(journey, null));
    }
  }
}
