/*
 * Static entry points over the VibeSdkCore singleton's common and event modules. Most methods read
 * or write one value in the key-value store, clear the client session cache, or create an
 * authenticated service. submitNudge parses nudge JSON, saves each embedded journey, stores the
 * nudge entity, and reads the nudge back by id. It runs that work on the io scheduler and reports
 * to the callback on the Android main thread.
 */
package com.cyletec;

import com.cyletec.internal.VibeSdkCore;
import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.api.AxonError;
import com.cyletec.model.domain.feed.NudgeItem;
import com.cyletec.model.domain.journey.VibeJourney;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AxonFacade {

  private AxonFacade() {

  }

  /**
   * Mapper for flatMapCompletable: gives the data source's completion signal for saving one
   * journey.
   */
  private static CompletableSource saveJourney(VibeJourney journey) throws Exception {
    return VibeSdkCore.getInstance()
        .getCommonModule()
        .getDataSource()
        .saveJourney(journey);
  }

  public static <T> T getInstance(Class<T> type, String name) {
    return VibeSdkCore.getInstance()
        .getCommonModule()
        .createAuthenticatedService(type, name);
  }

  /**
   * Returns the same token that setSessionId writes to the key-value store.
   */
  public static String getSessionId() {
    return VibeSdkCore.getInstance().getCommonModule().getKeyValueStore().getToken();
  }

  private static void notifySuccess(ApiCallback<String> apiCallback,
                                    NudgeItem feedItem) throws Exception {
    // The callback gets the id of the item read back from the journey service, not the id parsed
    // from the JSON.
    apiCallback.success(feedItem.getId());
  }

  private static void notifyError(ApiCallback<String> apiCallback, Throwable error)
      throws Exception {
    // Wraps the failure with its message and keeps the original throwable as the cause.
    apiCallback.error(new AxonError(error.getMessage(), error));
  }

  /**
   * Runs only after every journey save has completed, because it is chained with andThen.
   */
  private static void persistJourneyBundle(NudgeItemEntity feedItem) throws Exception {
    VibeSdkCore.getInstance()
        .getCommonModule()
        .getDatabase()
        .getSyncedDao()
        .insertSessionRecord(feedItem);
  }

  public static void setSessionId(String nudgeId) {
    VibeSdkCore.getInstance()
        .getCommonModule()
        .getKeyValueStore()
        .setToken(nudgeId);
  }

  public static void submitNudge(String nudgeJson, ApiCallback<String> apiCallback) {
    final Gson gson = new Gson();

    // Exceptions from parsing, or from reading data and content below, are thrown on the caller's
    // thread before any subscription, so they never reach apiCallback.
    final NudgeItemDto nudge = gson.fromJson(nudgeJson, NudgeItemDto.class);

    List<String> journeyIds = new ArrayList<>();


    // One copy of the journeys feeds both the id list stored on the entity and the save stream.
    final List<VibeJourney> journeys = new ArrayList<>(nudge.getData().getJourneys());

    for (VibeJourney journey : journeys) {
      journeyIds.add(journey.getId());
    }

    // The entity is built up front, so its id is fixed before the chain starts; the final argument
    // is always 0 here.
    final NudgeItemEntity feedItem = new NudgeItemEntity(
        nudge.getId(), nudge.getScore(), nudge.getLastUpdated(),
        nudge.getVibeType(), nudge.getConstraints(), nudge.getContentTemplates(),
        nudge.getContent().getNudge(), nudge.getContent().getNotification(), journeyIds,
        0);

    // Single-element array, because the lambdas can only capture an effectively final local but
    // must share the Disposable created at subscription.
    final Disposable[] handle = new Disposable[1];
    // Steps run in order: all journey saves, then the entity insert, then a lookup by the entity
    // id. If the lookup completes empty, switchIfEmpty turns it into an IllegalStateException that
    // goes to notifyError.
    Observable.fromIterable(journeys)
        .flatMapCompletable(AxonFacade::saveJourney)
        .andThen(Completable.fromAction(() -> persistJourneyBundle(feedItem)))
        .andThen(VibeSdkCore.getInstance()
            .getEventModule()
            .createJourneyService()
            .getNudgeItem(feedItem.getId())
            .switchIfEmpty(Maybe.error(
                new IllegalStateException("Couldn't find Nudge with Id " + feedItem.getId()))))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(d -> {
          // Keeps this call's handle so doFinally can delete exactly this entry from the shared
          // set, whether the chain succeeds, fails or is disposed.
          handle[0] = d;
          subscriptions.add(d);
        })
        .doFinally(() -> subscriptions.delete(handle[0]))
        .subscribe(item -> notifySuccess(apiCallback, item), error -> notifyError(apiCallback, error));
  }

  /**
   * Stores the flag in the key-value store; isTrackingEnabled reads the same flag back.
   */
  public static void setTrackingEnabled(boolean toggle) {
    VibeSdkCore.getInstance()
        .getCommonModule()
        .getKeyValueStore()
        .setEnabled(toggle);
  }

  public static boolean isTrackingEnabled() {
    return VibeSdkCore.getInstance().getCommonModule().getKeyValueStore().isEnabled();
  }

  public static void clearCache() {
    VibeSdkCore.getInstance().getCommonModule().getClientSession().clearCache();
  }

  /**
   * Shared by every submitNudge call. Each call removes its own entry once it finishes.
   */
  private static final CompositeDisposable subscriptions = new CompositeDisposable();
}
