/*
 * Uploads stored tracked events as metrics and deletes them locally once the upload succeeds.
 * triggerSync runs syncAll on the io scheduler, guarded by a single-permit semaphore that is
 * released in doFinally. syncAll maps each event to its metric, posts the list, and passes the
 * response with the events to deleteIfUploaded.
 */
package com.cyletec;

import com.cyletec.common.persistence.room.MetricDao;

import java.util.List;
import java.util.concurrent.Semaphore;

public class DataSyncer {
  /**
   * Static, so the one permit is shared by every instance and allows at most one sync in flight.
   */
  private static final Semaphore SYNC_LOCK = new Semaphore(1);

  private final MetricsApi metricsApi;
  private final MetricDao dao;
  private final RequestWrapper transactionRunner;
  private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

  public DataSyncer(
      final MetricsApi metricsApi,
      final MetricDao dao,
      final RequestWrapper transactionRunner
  ) {
    this.dao = dao;
    this.metricsApi = metricsApi;
    this.transactionRunner = transactionRunner;
  }

  /**
   * A failed response returns false and keeps the rows for a later sync; otherwise deletion blocks
   * the calling thread until it completes.
   */
  private Boolean deleteIfUploaded(final List<TrackedEvent> events, final BaseResponse response) throws Exception {
    if (!response.isSuccessful()) {
      return false;
    }
    if (events.isEmpty()) {
      return true;
    }
    transactionRunner
        .wrapRequest(io.reactivex.Completable.fromAction(() -> deleteEntries(events)))
        .blockingAwait();
    return true;
  }

  private static void handleError(final Throwable t) throws Exception {
    // Errors are deliberately ignored.
  }

  private void deleteEntries(final List<TrackedEvent> events) throws Exception {
    for (final TrackedEvent event : events) {
      dao.deleteMetricById(event.getCount());
    }
  }

  private static void noOp() throws Exception {
  }

  /**
   * Unwraps each TrackedEvent into its Metric, keeping list order.
   */
  private io.reactivex.Single<List<Metric>> mapToSummaries(final io.reactivex.Single<List<TrackedEvent>> trackedEventFlow) {
    return trackedEventFlow
        .flatMapObservable(io.reactivex.Observable::fromIterable)
        .map(TrackedEvent::getEvent)
        .toList();
  }

  private io.reactivex.SingleSource uploadEntries(final List<Metric> events) throws Exception {
    if (events.isEmpty()) {
      // An empty list skips the API call and yields BaseResponse.EMPTY.
      return io.reactivex.Single.just(BaseResponse.EMPTY);
    } else {
      return metricsApi.postMetrics(events);
    }
  }

  /**
   * zip hands the event list and upload response to deleteIfUploaded; an error from either source
   * fails the result.
   */
  io.reactivex.Single<Boolean> syncAll(final io.reactivex.Single<List<TrackedEvent>> eventsFlow) {
    return io.reactivex.Single.zip(
        eventsFlow,
        mapToSummaries(eventsFlow).flatMap(events -> uploadEntries(events)),
        this::deleteIfUploaded
    );
  }

  void triggerSync() {
    // tryAcquire never blocks: a call made while a sync holds the permit does nothing.
    if (SYNC_LOCK.tryAcquire()) {
      disposables.add(
          io.reactivex.Completable.fromSingle(syncAll(dao.getAllMetrics()))
              .subscribeOn(io.reactivex.schedulers.Schedulers.io())
              .doFinally((io.reactivex.functions.Action) SYNC_LOCK::release)
              .subscribe(DataSyncer::noOp, DataSyncer::handleError));
    }
  }
}
