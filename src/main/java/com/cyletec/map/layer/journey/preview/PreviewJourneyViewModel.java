/*
 * Prepares map preview data for a journey that may carry a replacement, and looks up a service
 * point where the replacement leg can start. fetchPreviewLegData asks the repository for map data
 * on one or two sets of legs, zips the two results when a replacement exists, and posts the list
 * to previewLegData. hideReplacementData trims that list to its first entry, and getLegBounds
 * reads legs from that first entry. searchAvailableServicePoint moves startPoiOfReplacementLeg
 * through Loading, then Success or Error. Both subscriptions are passed to untilCleared, but only
 * the preview fetch is kept in a field, so a new fetch cancels the previous one.
 */
package com.cyletec.map.layer.journey.preview;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.map.data.model.MapJourneyData;
import com.cyletec.map.data.model.MapLegData;
import com.cyletec.map.data.repository.JourneyMapDataRepository;
import com.cyletec.map.data.usecase.SearchAvailableServicePointUseCase;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.mobility.MobilityServicePoint;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.utils.extensions.common.RxKt;
import com.cyletec.utils.extensions.vibesdk.VibePoiKt;
import com.cyletec.utils.impls.ApiResult;
import com.cyletec.utils.impls.Optional;
import com.cyletec.utils.model.ReplacementVibeJourney;
import com.google.android.gms.maps.model.LatLngBounds;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * View model holding the preview data of a journey and of its replacement.
 */
public final class PreviewJourneyViewModel extends BaseViewModel {
  private final JourneyMapDataRepository journeyMapDataRepository;

  private final SearchAvailableServicePointUseCase searchAvailableServicePointUseCase;

  /**
   * Holds the running preview subscription so the next fetch can dispose of it first; it is also
   * readable and replaceable from outside.
   */
  private Disposable fetchingPreviewDisposable;

  /**
   * Created as MutableLiveData but exposed read-only; writes go through LiveDataKt.asMutable and
   * are skipped when that returns null.
   */
  private final LiveData<List<MapJourneyData>> previewLegData;

  private final LiveData<ApiResult<MobilityServicePoint>> startPoiOfReplacementLeg;

  public PreviewJourneyViewModel(JourneyMapDataRepository journeyMapDataRepository,
      SearchAvailableServicePointUseCase searchAvailableServicePointUseCase) {
    this.journeyMapDataRepository = journeyMapDataRepository;
    this.searchAvailableServicePointUseCase = searchAvailableServicePointUseCase;
    this.previewLegData = new MutableLiveData<List<MapJourneyData>>();
    this.startPoiOfReplacementLeg = new MutableLiveData<ApiResult<MobilityServicePoint>>();
  }

  public final void fetchPreviewLegData(ReplacementVibeJourney journey) {
    // Disposing first stops an earlier, slower request from posting its result over the data for
    // this journey.
    Disposable currentTask = fetchingPreviewDisposable;
    if (currentTask != null) {
      currentTask.dispose();
    }
    Single<List<MapJourneyData>> task;
    // With a replacement, two requests run: the main journey's legs and a one-element list holding
    // the replacement leg. The zip emits only when both succeed, and a failure in either goes to
    // FetchPreviewErrorConsumer.
    if (journey.getFirstReplacementJourney() != null) {
      Single<MapJourneyData> journeyMapDataTask = journeyMapDataRepository.getMapLegData(journey.getJourney().getLegs()).map(new JourneyWithLegsMapper<Object, Object>(journey));
      VibeLeg replacementLeg = journey.getReplacementLeg();
      // A replacement journey without a replacement leg throws here, after the old task was
      // disposed, so the field still points at that disposed task.
      if(replacementLeg == null) {
        throw new NullPointerException();
      }
      Single<MapJourneyData> replacementJourneyTask = journeyMapDataRepository.getMapLegData(CollectionsKt.listOf(replacementLeg)).map(new ReplacementJourneyWithLegsMapper<Object, Object>(journey));
      task = Single.zip(journeyMapDataTask, replacementJourneyTask, MapJourneyZipper.INSTANCE);
    } else {
      task = journeyMapDataRepository.getMapLegData(journey.getJourney().getLegs()).map(new SingleLegJourneyMapper<Object, Object>(journey));
    }
    // postValue is used, so the result can be delivered from whatever thread the subscriber runs
    // on.
    fetchingPreviewDisposable = untilCleared(task.compose(RxKt.<List<MapJourneyData>>applySingleSchedulers()).subscribe(new Consumer<List<MapJourneyData>>() {
      @Override public final void accept(List<MapJourneyData> it) {
        MutableLiveData<List<MapJourneyData>> mutable = LiveDataKt.asMutable(previewLegData);
        if (mutable != null) {
          mutable.postValue(it);
        }
      }
    }, FetchPreviewErrorConsumer.INSTANCE));
  }

  public final Disposable getFetchingPreviewDisposable() {
    return fetchingPreviewDisposable;
  }

  public final LatLngBounds getLegBounds(VibeLeg vibeLeg) {
    // Only legs of the first entry are searched, matched by leg id; if the data isn't loaded, the
    // list is empty, or no id matches, the departure and arrival fallback is used.
    List<MapJourneyData> it = previewLegData.getValue();
    Iterable<MapLegData> legsData;
    if (it != null) {
      MapJourneyData firstJourney = CollectionsKt.getOrNull(it, 0);
      if (firstJourney != null) {
        legsData = firstJourney.getLegsData();
      } else {
        legsData = null;
      }
    } else {
      legsData = null;
    }

    MapLegData mapLegData = null;
    if (legsData != null) {
      for (MapLegData legData : legsData) {
        if (Intrinsics.areEqual(legData.getLegId(), vibeLeg.getId())) {
          mapLegData = legData;
          break;
        }
      }
    }

    // A matched leg whose stored bounds are null also falls through to the fallback.
    if (mapLegData != null) {
      LatLngBounds legBounds = mapLegData.getLatLngBounds();
      if (legBounds != null) {
        return legBounds;
      }
    }

    // No stored bounds for this leg: span its departure and arrival points
    LatLngBounds.Builder builder = LatLngBounds.builder();
    builder.include(VibePoiKt.getLatLng(vibeLeg.getDeparturePoi()));
    builder.include(VibePoiKt.getLatLng(vibeLeg.getArrivalPoi()));
    return builder.build();
  }

  public final LiveData<List<MapJourneyData>> getPreviewLegData() {
    return previewLegData;
  }

  public final LiveData<ApiResult<MobilityServicePoint>> getStartPoiOfReplacementLeg() {
    return startPoiOfReplacementLeg;
  }

  public final void hideReplacementData() {
    // A two-entry list becomes a one-entry list holding the first entry; an unset or empty list is
    // left unchanged.
    List<MapJourneyData> current = previewLegData.getValue();
    if (current != null) {
      if (!current.isEmpty()) {
        MutableLiveData mutable = LiveDataKt.asMutable(previewLegData);
        if (mutable != null) {
          mutable.postValue(current.subList(0, 1));
        }
      }
    }
  }

  public final void searchAvailableServicePoint(VibePoi vibePoi) {
    // doOnSubscribe posts Loading before the search result arrives, so observers see Loading, then
    // Success or Error.
    Disposable task = searchAvailableServicePointUseCase.searchAvailableServicePoint(vibePoi).compose(RxKt.<Optional<MobilityServicePoint>>applySingleSchedulers()).doOnSubscribe(new Consumer<Disposable>() {
      @Override
      public final void accept(Disposable it) {
        MutableLiveData<ApiResult<MobilityServicePoint>> mutable = LiveDataKt.asMutable(startPoiOfReplacementLeg);
        if (mutable != null) {
          mutable.postValue(ApiResult.Loading.INSTANCE);
        }
      }
    }).subscribe(new Consumer<Optional<MobilityServicePoint>>() {
      @Override
      public final void accept(Optional<MobilityServicePoint> it) {
        // Success is posted only when the Optional holds a value; an empty Optional ends in an
        // Error carrying "No available service point".
        MobilityServicePoint data = it.getValue();
        if (data != null) {
          MutableLiveData<ApiResult<MobilityServicePoint>> mutable = LiveDataKt.asMutable(startPoiOfReplacementLeg);
          Unit posted;
          if (mutable != null) {
            mutable.postValue(new ApiResult.Success(data));
            posted = Unit.INSTANCE;
          } else {
            posted = null;
          }

          // posted is null only when asMutable returned null; the code then reaches the error
          // branch, which posts nothing for the same reason.
          if (posted != null) {
            return;
          }
        }

        MutableLiveData<ApiResult<MobilityServicePoint>> mutable = LiveDataKt.asMutable(startPoiOfReplacementLeg);
        if (mutable != null) {
          mutable.postValue(new ApiResult.Error(new Exception("No available service point")));
          Unit unit = Unit.INSTANCE;
        }
      }
    }, new Consumer<Throwable>() {
      @Override
      public final void accept(Throwable it) {
        // A failed search is posted as Error with the original throwable.
        MutableLiveData<ApiResult<MobilityServicePoint>> mutable = LiveDataKt.asMutable(startPoiOfReplacementLeg);
        if (mutable != null) {
          mutable.postValue(new ApiResult.Error(it));
        }
      }
    });
    // This subscription is not stored, so repeated searches are not cancelled and each one posts
    // into the same LiveData.
    untilCleared(task);
  }

  /**
   * Replaces the stored reference without disposing of the one it holds.
   */
  public final void setFetchingPreviewDisposable(Disposable fetchingPreviewDisposable) {
    this.fetchingPreviewDisposable = fetchingPreviewDisposable;
  }
}
