/*
 * Uploads locally stored sensing records in batches and then updates the local tables for what was
 * sent. sync checks whether a run is due, then syncWithCallback pulls batches one at a time from a
 * generator. Each batch gets a sync id (the one the journey already holds, or a new one when the
 * DAOs report pending rows), is filled from every DAO, submitted through VibeDataSource, applied
 * locally in one wrapped request and marked complete. After the last batch, syncIfStale may start
 * a further upload if the upload interval has passed. The journey object carries the current sync
 * id, completion and failure state across these steps.
 */
package com.cyletec;

import com.cyletec.sensing.persistence.room.ApplicationEventDao;
import com.cyletec.sensing.persistence.room.BatteryDao;
import com.cyletec.sensing.persistence.room.BeaconDao;
import com.cyletec.sensing.persistence.room.BeaconScanDao;
import com.cyletec.sensing.persistence.room.EventLogDao;
import com.cyletec.sensing.persistence.room.LocationDao;
import com.cyletec.sensing.persistence.room.MotionAndLocationDao;
import com.cyletec.sensing.persistence.room.PedometerDao;
import com.cyletec.sensing.persistence.room.SampleDao;
import com.cyletec.sensing.persistence.room.SensingDatabase;
import com.cyletec.sensing.persistence.room.SensorDao;
import com.cyletec.sensing.persistence.room.UserActivityDao;

import java.util.List;
import java.util.UUID;

public class SensingSync {
  public static final String TAG = "kb";


  private final ApplicationEventDao applicationEventDao;
  private final BatteryDao batteryDao;
  private final BeaconDao beaconDao;
  private final EventLogDao eventLogDao;
  private final LocationDao locationDao;
  private final SampleDao sampleDao;
  private final PedometerDao pedometerDao;
  private final SensorDao sensorDao;
  private final BeaconScanDao beaconScanDao;
  private final UserActivityDao userActivityDao;
  private final MotionAndLocationDao motionAndLocationDao;
  private final RequestWrapper transactionRunner;
  private final VibeDataSource syncController;
  private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

  /**
   * Each DAO field is taken from the shared database at construction. transactionRunner wraps the
   * combined local update built in buildSyncStatement.
   */
  public SensingSync(SensingDatabase database,
      VibeDataSource syncController) {
    this.syncController = syncController;
    transactionRunner = database.getPersistenceHelper();
    applicationEventDao = database.getApplicationEventDao();
    batteryDao = database.getActivityRecordDao();
    beaconDao = database.getSensorDao();
    eventLogDao = database.getMonitorDao();
    locationDao = database.getTrackDao();
    sampleDao = database.getMonitorStateDao();
    pedometerDao = database.getEventDao();
    sensorDao = database.getStepDao();
    beaconScanDao = database.getSettingsDao();
    userActivityDao = database.getActivityRecordDaoImpl();
    motionAndLocationDao = database.getHistoryDao();
  }

  private io.reactivex.Single<EventBatch> loadSnapshot(UUID uuid) {
    // Defers collectSnapshot until subscription, so the DAO reads run on whatever scheduler the
    // caller subscribes on, which is io in uploadPending.
    return io.reactivex.Single.create(emitter -> this.collectSnapshot(uuid, emitter));
  }

  private io.reactivex.CompletableSource buildSyncStatement(EventBatch batch) throws Exception {
    batch.getUuid();
    List<TimedEvent> events = batch.getApplicationEvents();
    events.size();
    List<BatteryEvent> levels = batch.getBatteryLevels();
    levels.size();
    List<BatteryStateRecord> statuses = batch.getBatteryStates();
    statuses.size();
    List<BeaconInfo> beacons = batch.getBeacons();
    beacons.size();
    List<Interval> monitors = batch.getLogs();
    monitors.size();
    List<LocationData> tracks = batch.getLocations();
    tracks.size();
    List<SensorStatus> states = batch.getSensingStates();
    states.size();
    List<UserActivityEntity> activities = batch.getMotions();
    activities.size();
    List<PedometerRecord> sensed = batch.getPedometers();
    sensed.size();
    List<PressureSample> samples = batch.getPressures();
    samples.size();
    List<GeofenceEvent> regions = batch.getRegionEvents();
    regions.size();
    List<VisitEntity> places = batch.getVisits();
    places.size();
    // Makes one DAO call per list of the batch, in the listed order. Each call starts only after
    // the previous one completes, and an error in any call stops the rest. The whole chain is
    // handed to wrapRequest.
    io.reactivex.Completable persist = io.reactivex.Completable.concatArray(
        applicationEventDao.insertAll(events),
        batteryDao.deleteBatteryLevels(levels),
        batteryDao.deleteBatteryStatuses(statuses),
        beaconDao.deleteBeacons(beacons),
        eventLogDao.delete(monitors),
        locationDao.deleteAll(tracks),
        sampleDao.insertAll(states),
        userActivityDao.deleteAll(activities),
        pedometerDao.deleteAll(sensed),
        sensorDao.insertAll(samples),
        beaconScanDao.deleteScans(regions),
        motionAndLocationDao.insertAll(places));
    return transactionRunner.wrapRequest(persist);
  }

  private io.reactivex.CompletableSource runSync(boolean force, Object uuid) throws Exception {
    // Wraps syncWithCallback so the batch loop starts only when the returned Completable is
    // subscribed, and it ends through that emitter.
    return io.reactivex.Completable.create(emitter -> syncWithCallback(force, emitter));
  }

  private io.reactivex.Flowable<EventBatch> buildSnapshot(final long maxUpdateTime) {
    // generate makes the next batch only when the subscriber asks for it, after the previous batch
    // was submitted, so each batch gets a new sync id and the flow ends when none is left
    return io.reactivex.Flowable.generate(emitter -> uploadPending(maxUpdateTime, emitter));
  }

  private void markSynced() throws Exception {
    // Called only after syncController.start completes, so completeUpload is recorded only for an
    // upload that succeeded.
    syncController.getJourney().completeUpload();
  }

  /**
   * One generator step, which must either emit one batch or complete. If no sync id comes back,
   * the switchIfEmpty branch completes the generator and the Maybe stays empty, so blockingGet
   * returns null and nothing is emitted. Otherwise the batch for that id is emitted. blockingGet
   * holds the requesting thread until the io-scheduled DAO reads finish.
   */
  private void uploadPending(long maxUpdateTime, io.reactivex.Emitter<EventBatch> emitter) throws Exception {
    EventBatch batch =
        generateSyncId(maxUpdateTime)
            .switchIfEmpty(io.reactivex.Completable.fromAction(emitter::onComplete).<UUID>toMaybe())
            .flatMapSingleElement(this::loadSnapshot)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .blockingGet();
    if (batch != null) {
      emitter.onNext(batch);
    }
  }

  private void startSyncIfPending(long maxUpdateTime, io.reactivex.MaybeEmitter<UUID> emitter)
      throws Exception {
    (new org.joda.time.DateTime(maxUpdateTime)).toString();
    // Sums the counts the DAOs return for a limit of 500 and the cutoff maxUpdateTime. If only two
    // DAOs return 3 and 2, the total is 5 and a new id is issued. All zeros complete the Maybe
    // empty.
    int total = 0;
    total += applicationEventDao.markUploaded(500, maxUpdateTime).blockingGet();
    total += batteryDao.markLevelsUploaded(500, maxUpdateTime).blockingGet();
    total += batteryDao.markStatusesUploaded(500, maxUpdateTime).blockingGet();
    total += beaconDao.markBeaconsUploaded(500, maxUpdateTime).blockingGet();
    total += eventLogDao.markUploaded(500, maxUpdateTime).blockingGet();
    total += locationDao.markUploaded(500, maxUpdateTime).blockingGet();
    total += sampleDao.countSince(500, maxUpdateTime).blockingGet();
    total += userActivityDao.markUploaded(500, maxUpdateTime).blockingGet();
    total += pedometerDao.markUploaded(500, maxUpdateTime).blockingGet();
    total += sensorDao.markUploaded(500, maxUpdateTime).blockingGet();
    total += beaconScanDao.markScansUploaded(500, maxUpdateTime).blockingGet();
    total += motionAndLocationDao.markUploaded(500, maxUpdateTime).blockingGet();

    if (total > 0) {
      // Registers the id with the journey before emitting it. generateSyncId checks the journey's
      // id first on every generator step.
      UUID syncId = UUID.randomUUID();
      syncController.getJourney().startUpload(syncId);
      emitter.onSuccess(syncId);
      return;
    }
    emitter.onComplete();
  }

  private static void prepareSnapshot(EventBatch snapshot, io.reactivex.disposables.Disposable disposable)
      throws Exception {
    snapshot.getUuid();
  }

  private void onSyncError(Throwable error) throws Exception {
    // Runs for a failure in submission, local update or completion. The sync id is cleared before
    // the failure is recorded.
    syncController.getJourney().clearSyncId();
    syncController.getJourney().recordFailure();
  }

  /**
   * Reads every pending list from the DAOs with blocking calls, in the same order the lists are
   * passed to EventBatch. The id is the one chosen in generateSyncId.
   */
  private void collectSnapshot(UUID syncId, io.reactivex.SingleEmitter<EventBatch> emitter) throws Exception {
    List<TimedEvent> events = applicationEventDao.getPendingUploads().blockingGet();
    events.size();
    List<BatteryEvent> levels = batteryDao.getUnuploadedLevels().blockingGet();
    levels.size();
    List<BatteryStateRecord> statuses = batteryDao.getUnuploadedStatuses().blockingGet();
    statuses.size();
    List<BeaconInfo> beacons = beaconDao.getPendingBeacons().blockingGet();
    beacons.size();
    List<Interval> monitors = eventLogDao.getPendingUploads().blockingGet();
    monitors.size();
    List<LocationData> tracks = locationDao.getUploaded().blockingGet();
    tracks.size();
    List<SensorStatus> states = sampleDao.findAll().blockingGet();
    states.size();
    List<UserActivityEntity> activities = userActivityDao.getUnuploaded().blockingGet();
    activities.size();
    List<PedometerRecord> sensed = pedometerDao.getUnuploaded().blockingGet();
    sensed.size();
    List<PressureSample> samples = sensorDao.getUnuploaded().blockingGet();
    samples.size();
    List<GeofenceEvent> regions = beaconScanDao.getPendingScans().blockingGet();
    regions.size();
    List<VisitEntity> places = motionAndLocationDao.getUnuploaded().blockingGet();
    places.size();
    final EventBatch batch =
        new EventBatch(syncId, events, levels, statuses, beacons, monitors, tracks, states,
            activities, sensed, samples, regions, places);
    emitter.onSuccess(batch);
  }

  private void syncWithCallback(boolean force, io.reactivex.CompletableEmitter emitter) throws Exception {
    // The cutoff time is captured once, so every batch in this run uses the same maxUpdateTime.
    // syncIfStale is deferred so its staleness check runs only after the batch flow completes, and
    // concat skips it if the batch flow itself errors.
    buildSnapshot(System.currentTimeMillis())
        .concatWith(io.reactivex.Completable.defer(() -> syncIfStale(force)).<EventBatch>toFlowable())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(new io.reactivex.subscribers.DefaultSubscriber<EventBatch>() {
          @Override
          protected void onStart() {
            // Requests a single batch. The next one is requested only after that batch's upload
            // completes, so at most one batch is in flight.
            request(1);
          }

          @Override
          public void onComplete() {
            emitter.onComplete();
          }

          @Override
          public void onError(Throwable t) {
            emitter.onError(t);
          }

          @Override
          public void onNext(EventBatch eventBatch) {
            // If a batch fails, the error goes to emitter.onError and no further batch is
            // requested.
            io.reactivex.observers.DisposableCompletableObserver observer =
                new io.reactivex.observers.DisposableCompletableObserver() {
                  @Override
                  public void onComplete() {
                    // Removing the finished observer keeps disposables from growing with each
                    // batch.
                    disposables.delete(this);
                    request(1);
                  }

                  @Override
                  public void onError(Throwable e) {
                    disposables.delete(this);
                    emitter.onError(e);
                  }
                };
            disposables.add(observer);
            syncSnapshot(eventBatch).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(observer);
          }

          private void requestNext() throws Exception {
            request(1);
          }
        });
  }

  private void shouldSync(boolean force, io.reactivex.MaybeEmitter<Boolean> emitter)
      throws Exception {
    // The sync is due when forced or when the current time has reached getLastUpdateTime.
    // Otherwise the Maybe completes empty, and flatMapCompletable in sync turns that into a
    // completed sync that did nothing.
    if (force || System.currentTimeMillis() >= syncController.getLastUpdateTime()) {
      emitter.onSuccess(true);
    } else {
      emitter.onComplete();
    }
  }

  private io.reactivex.Completable syncSnapshot(EventBatch batch) {
    // Order matters: the batch is submitted first, the local DAO updates run only after submission
    // succeeds, and completeUpload runs only after both. defer builds the DAO chain at
    // subscription time.
    return syncController.submitAction(batch).doOnSubscribe(snapshot -> prepareSnapshot(batch, snapshot))
        .andThen(io.reactivex.Completable.defer(() -> buildSyncStatement(batch))
            .andThen(io.reactivex.Completable.fromAction(this::finishSync)))
        .doOnError(this::onSyncError);
  }

  private io.reactivex.CompletableSource syncIfStale(boolean force) throws Exception {
    long lastSync = syncController.getJourney().getUploadTimestamp();
    // For example, a last upload at 1,000,000 ms, an interval of 3,600,000 ms and a current time
    // of 5,000,000 ms give 4,000,000 ms elapsed. That is more than the interval, so start runs. An
    // elapsed time equal to the interval does not trigger it.
    if (force || (System.currentTimeMillis() - lastSync)
        > syncController.getUserState().getMaxUploadInterval()) {
      syncController.getUserState().getMaxUploadInterval();
      return syncController.start().andThen(io.reactivex.Completable.fromAction(
          () -> markSynced()));
    }
    return io.reactivex.Completable.complete();
  }

  private io.reactivex.Maybe<UUID> generateSyncId(long maxUpdateTime) {
    // Maybe.fromCallable completes empty when the journey returns a null id. That is the only case
    // that falls through to startSyncIfPending and its DAO counts.
    return io.reactivex.Maybe.fromCallable(this::getSyncId)
        .switchIfEmpty(io.reactivex.Maybe.create(emitter -> startSyncIfPending(maxUpdateTime, emitter)));
  }

  private UUID getSyncId() throws Exception {
    return syncController.getJourney().getUploadId();
  }

  private void finishSync() throws Exception {
    syncController.getJourney().completeUpload();
  }

  /**
   * Runs the synchronization of sensor data unless the next synchronization is not yet due.
   *
   * @param force true if the data should be synced even if the next synchronization is not yet due
   * @return {@link io.reactivex.Completable} completable that completes when the synchronization is finished
   */
  public io.reactivex.Completable sync(boolean force) {
    return io.reactivex.Maybe.<Boolean>create(emitter -> shouldSync(force, emitter))
        .flatMapCompletable(canSync -> runSync(force, canSync));
  }
}
