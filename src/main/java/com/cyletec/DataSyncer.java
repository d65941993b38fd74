package com.cyletec;

import com.cyletec.common.persistence.room.MetricDao;

import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Uploads stored metrics and removes the local rows only after the server accepted the upload.
 */
public class DataSyncer {
  /**
   * Static with one permit, so at most one sync runs at a time across all instances.
   */
  private static final Semaphore SYNC_LOCK = new Semaphore(1);

  private final MetricsApi source;
  private final MetricDao dao;
  private final RequestWrapper uploader;
  private final g.a.l0.b_2 disposables = new g.a.l0.b_2();

  public DataSyncer(
      final MetricsApi source,
      final MetricDao dao,
      final RequestWrapper uploader
  ) {
    this.dao = dao;
    this.source = source;
    this.uploader = uploader;
  }

  /**
   * Rows are deleted only after a successful response. Any failure leaves them stored for the next
   * sync.
   */
  private Boolean uploadIfAllowed(final List<TrackedEvent> events, final BaseResponse response) throws Exception {
    if (!response.isSuccessful()) {
      return false;
    }
    if (events.isEmpty()) {
      return true;
    }
    uploader
        .wrapRequest(g.a.c_2.e(() -> deleteEntries(events)))
        .c();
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

  private g.a.e0<List<Metric>> mapToSummaries(final g.a.e0<List<TrackedEvent>> trackedEventFlow) {
    return trackedEventFlow
        .d(g.a.v::fromIterable)
        .map(TrackedEvent::getEvent)
        .toList();
  }

  private g.a.i0 uploadEntries(final List<Metric> events) throws Exception {
    if (events.isEmpty()) {
      // With nothing to send there is no network call, and BaseResponse.EMPTY stands in as the
      // response.
      return g.a.e0.b(BaseResponse.EMPTY);
    } else {
      return source.postMetrics(events);
    }
  }

  g.a.e0<Boolean> syncAll(final g.a.e0<List<TrackedEvent>> eventsFlow) {
    return g.a.e0.a(
        eventsFlow,
        mapToSummaries(eventsFlow).a(events -> uploadEntries(events)),
        this::uploadIfAllowed
    );
  }

  void triggerSync() {
    // tryAcquire does not block, so a trigger that arrives while a sync is running is dropped, not
    // queued.
    if (SYNC_LOCK.tryAcquire()) {
      // The permit is released through this chain. If that release never runs, every later trigger
      // is skipped.
      disposables.b(
          g.a.c_2.b(syncAll(dao.getAllMetrics()))
              .b(g.a.u0.b_2.b())
              .a((g.a.o0.a_2) SYNC_LOCK::release)
              .a(DataSyncer::noOp, DataSyncer::handleError));
    }
  }
}
