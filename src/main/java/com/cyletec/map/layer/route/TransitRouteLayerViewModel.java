/*
 * Turns map movements into coverage-route requests and exposes the routes as LiveData. onMapMoved
 * pushes each bounding box and zoom pair into a subject. Once 500 ms pass without a new pair, the
 * latest pair reaches fetchRoute. fetchRoute either requests routes for that box or posts an empty
 * list when the config rejects the zoom. Before each request, fetchRoute disposes the one held in
 * previousRouteRequest, and the subscriptions are handed to untilCleared.
 */
package com.cyletec.map.layer.route;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.vibeclient.route.model.CoverageRouteRequest;
import com.cyletec.core.vibeclient.route.model.TransitRoute;
import com.cyletec.map.data.CommonMapConfigKt;
import com.cyletec.map.data.model.BoundingBox;
import com.cyletec.map.data.repository.RouteRepository;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.utils.extensions.common.RxKt;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class TransitRouteLayerViewModel extends BaseViewModel {

  private final RouteRepository routeRepository;

  /**
   * Built as MutableLiveData so this class can post through asMutable, while getCoverageRoutesData
   * hands callers only the LiveData type.
   */
  private final LiveData<List<TransitRoute>> coverageRoutesData = new MutableLiveData<>();

  /**
   * Holds the latest request so a newer fetch can dispose it; doFinally resets it to null once
   * that same request ends.
   */
  private Disposable previousRouteRequest;

  /**
   * Receives every map move; only the debounced stream subscribed in the constructor reads from
   * it.
   */
  private final PublishSubject<Pair<BoundingBox, Float>> requestPublisher;

  public TransitRouteLayerViewModel(RouteRepository routeRepository) {
    super();
    this.routeRepository = routeRepository;
    PublishSubject<Pair<BoundingBox, Float>> requests = PublishSubject.create();
    this.requestPublisher = requests;
    // Map movements are debounced before coverage routes are requested.
    Disposable subscribe = requests.debounce(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Pair<BoundingBox, Float>>() {
      @Override
      public void accept(Pair<BoundingBox, Float> request) {
        TransitRouteLayerViewModel.this.fetchRoute(request.getFirst(), request.getSecond());
      }
    });
    untilCleared(subscribe);
  }

  private void fetchRoute(BoundingBox boundingBox, float zoomLevel) {
    // The config decides from the zoom level alone whether coverage routes apply.
    boolean shouldShowCoverageRoutes = CommonMapConfigKt.getSojoMapConfig().shouldShowCoverageRoutes(zoomLevel);
    if (shouldShowCoverageRoutes) {
      Disposable previousRequest = this.previousRouteRequest;
      if (previousRequest != null) {
        previousRequest.dispose();
      }
      // doFinally also runs on dispose. It clears the field only while the field still holds this
      // request.
      final Disposable[] request = new Disposable[1];
      Single coverageRoutes = this.routeRepository.getCoverageRoutes(getCoverageRouteRequest(boundingBox)).doFinally(new Action() {
        @Override
        public final void run() {
          if (TransitRouteLayerViewModel.this.previousRouteRequest == request[0]) {
            TransitRouteLayerViewModel.this.previousRouteRequest = null;
          }
        }
      });
      this.previousRouteRequest = RxKt.subscribeSuccess(coverageRoutes, new Function1<List<TransitRoute>, Unit>() {
        @Override
        public Unit invoke(List<TransitRoute> routes) {
          MutableLiveData asMutable = LiveDataKt.asMutable(TransitRouteLayerViewModel.this.getCoverageRoutesData());
          if (asMutable != null) {
            // postValue can be called from any thread, so the result is delivered wherever the
            // Single emits.
            asMutable.postValue(routes);
          }
          return Unit.INSTANCE;
        }
      });
      request[0] = this.previousRouteRequest;
      Disposable currentRequest = this.previousRouteRequest;
      if (currentRequest != null) {
        untilCleared(currentRequest);
      }
      return;
    }
    // When the zoom is rejected, posting an empty list makes observers drop routes fetched at an
    // earlier zoom.
    MutableLiveData asMutable = LiveDataKt.asMutable(this.coverageRoutesData);
    if (asMutable != null) {
      asMutable.postValue(CollectionsKt.emptyList());
    }
  }

  private CoverageRouteRequest getCoverageRouteRequest(BoundingBox boundingBox) {
    String topRight = boundingBox.getTopRight().toString();
    String bottomLeft = boundingBox.getBottomLeft().toString();
    // Both corners are sent as their toString forms, and the route limit comes from the map
    // config.
    CoverageRouteRequest.Builder requestBuilder = new CoverageRouteRequest.Builder(topRight, bottomLeft, false, 4, null).limit(CommonMapConfigKt.getSojoMapConfig().getLIMIT_ROUTE_REQUEST$map_switzerlandRelease());
    List<String> coverageRouteMots = CommonMapConfigKt.getSojoMapConfig().getLIST_COVERAGE_ROUTE_MOT$map_switzerlandRelease();
    // An empty mode list becomes null, so no ofMots filter is set; a list of bus and tram is
    // joined with commas into "bus,tram", and -1 means no truncation.
    if (coverageRouteMots.isEmpty()) {
      coverageRouteMots = null;
    }
    if (coverageRouteMots != null) {
      String mots = CollectionsKt.joinToString(coverageRouteMots, ",", "", "", -1, "...", null);
      if (mots != null) {
        requestBuilder.ofMots(mots);
      }
    }
    return requestBuilder.build();
  }

  public final LiveData<List<TransitRoute>> getCoverageRoutesData() {
    return this.coverageRoutesData;
  }

  /**
   * Called on every camera move; of several calls within 500 ms, only the last pair is fetched.
   */
  public final void onMapMoved(BoundingBox boundingBox, float zoomLevel) {
    this.requestPublisher.onNext(new Pair<>(boundingBox, Float.valueOf(zoomLevel)));
  }
}
