/*
 * Keeps a registry of job factories keyed by tag and schedules WorkManager requests that all run
 * DelegatingWorker, each request carrying the tag that names its job. runJobs turns a list of tags
 * into a job from the first registered factory and runs it with the given parameters. Upload,
 * config sync, journey intent fact sync and sensing daemon each have a schedule method, and all of
 * them except config sync also have a cancel method that removes every request with that tag.
 */
package com.cyletec.common.jobs;

import android.os.Bundle;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import io.reactivex.Single;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Scheduler which is responsible to schedule tasks and work
 *
 */
public class JobScheduler {

    /**
     * A concurrent map, so factories can be registered while runJobs reads from another thread;
     * registering a tag a second time replaces the earlier factory.
     */
    private final Map<String, JobFactory<? extends Job>> jobFactories = new ConcurrentHashMap<>();

    private final WorkManager workManager;

    /**
     * Creates instance
     *
     * @param workManager work manager instance
     */
    public JobScheduler(WorkManager workManager) {
        this.workManager = workManager;
    }

    /**
     * Run job from supplied list of tags. Note that if list contains more
     * than one registered job/tag, only the first is used.
     *
     * @param tags   list of job tags
     * @param params job params
     * @return observable which emits result
     */
    public Single<Boolean> runJobs(List<String> tags, Bundle params) {
        final Job job;
        if (tags != null && !tags.isEmpty()) {
            JobFactory<?> factory = null;
            // Tags are tried in list order and the loop stops at the first registered one, e.g.
            // [A, B] with only B registered runs B's job; a factory still null after the loop
            // means that no tag matched.
            for (String tag : tags) {
                factory = jobFactories.get(tag);
                if (factory != null) {
                    break;
                }
            }
            // Every call creates a new job instance from the factory.
            job = factory != null ? factory.create() : null;
        } else {
            job = null;
        }
        if (job != null) {
            // A null params becomes an empty Bundle, so a job never receives null.
            final Bundle jobParams = params != null ? params : new Bundle();
            job.getClass().getSimpleName();
            return job.run(jobParams);
        } else {
            if (tags != null) {
                Arrays.toString(tags.toArray());
            }
            // Null tags, an empty list and a list with no registered tag all end here, as an error
            // Single rather than a thrown exception.
            return Single.error(new IllegalArgumentException("Unexpected, no such worker"));
        }
    }

    /**
     * Cancel journey intent fact sync
     */
    public void cancelJourneyIntentFactSync() {
        workManager.cancelAllWorkByTag("com.cyletec.jobs.JourneyIntentFactSyncWorker");
    }

    /**
     * Start upload job
     * @param time first wakeup in milliseconds since the epoch
     */
    public void scheduleUpload(long time) {
        long currentTimeMillis = System.currentTimeMillis();
        // The delay is measured from now and clamped to zero for times in the past, e.g. time =
        // now - 5000 runs without delay while now + 60000 waits one minute.
        long delay = time - currentTimeMillis;
        if (delay < 0) {
            delay = 0;
        }
        final OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(DelegatingWorker.class)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .addTag("com.cyletec.jobs.UploadWorker");
        final Constraints.Builder constraintBuilder = new Constraints.Builder();
        constraintBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        final OneTimeWorkRequest work = builder.setConstraints(constraintBuilder.build()).build();
        // With a unique name and KEEP, this request is dropped while an earlier single-shot upload
        // is still pending or running, so the earlier delay stays in effect; getResult only
        // returns the enqueue outcome and does not wait for it.
        workManager.enqueueUniqueWork("com.cyletec.jobs.UploadWorker.SingleShot", ExistingWorkPolicy.KEEP, work).getResult();
    }

    /**
     * Register a job by name
     *
     * @param workerTag  name of worker
     * @param jobFactory job factory
     */
    public <T extends Job> void registerFactory(String workerTag, JobFactory<T> jobFactory) {
        this.jobFactories.put(workerTag, jobFactory);
    }

    /**
     * Cancel sensing
     */
    public void cancelSensingDaemon() {
        workManager.cancelAllWorkByTag("com.cyletec.jobs.SensingDaemonWorker");
    }

    /**
     * Cancel upload job
     */
    public void cancelUpload() {
        // Both the single-shot upload and the forced periodic upload carry this tag, so both are
        // cancelled.
        workManager.cancelAllWorkByTag("com.cyletec.jobs.UploadWorker");
    }

    /**
     * Start config sync job
     */
    public void scheduleConfigSync() {
        // Runs every 60 minutes on a connected network; KEEP leaves an existing periodic request
        // with this name untouched, so changes to the interval or constraints here do not affect
        // work that is already enqueued.
        final PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(DelegatingWorker.class, 60, TimeUnit.MINUTES)
                .setInitialDelay(0, TimeUnit.MINUTES)
                .addTag("com.cyletec.jobs.ConfigWorker");
        final Constraints.Builder constraintBuilder = new Constraints.Builder();
        constraintBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        final PeriodicWorkRequest work = builder.setConstraints(constraintBuilder.build()).build();
        workManager.enqueueUniquePeriodicWork("com.cyletec.jobs.ConfigWorker", ExistingPeriodicWorkPolicy.KEEP, work);
    }

    /**
     * Schedule journey intent sync
     */
    public void scheduleJourneyIntentFactSync() {
        final PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(DelegatingWorker.class, 15, TimeUnit.MINUTES)
                .setInitialDelay(0, TimeUnit.MINUTES)
                .addTag("com.cyletec.jobs.JourneyIntentFactSyncWorker");
        final Constraints.Builder constraintBuilder = new Constraints.Builder();
        constraintBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        final PeriodicWorkRequest work = builder.setConstraints(constraintBuilder.build()).build();
        workManager.enqueueUniquePeriodicWork("com.cyletec.jobs.JourneyIntentFactSyncWorker", ExistingPeriodicWorkPolicy.KEEP, work);
    }

    /**
     * Schedule sensing daemon
     */
    public void scheduleSensingDaemon() {
        // Unlike the other periodic requests, this one sets no network constraint and no explicit
        // initial delay.
        final PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(DelegatingWorker.class, 15, TimeUnit.MINUTES)
                .addTag("com.cyletec.jobs.SensingDaemonWorker");
        final PeriodicWorkRequest work = builder.build();
        workManager.enqueueUniquePeriodicWork("com.cyletec.jobs.SensingDaemonWorker", ExistingPeriodicWorkPolicy.KEEP, work);
    }

    /**
     * Schedule forced upload
     */
    public void scheduleForcedUpload() {
        // Shares the upload tag with scheduleUpload but enqueues under a different unique name, so
        // a periodic forced upload and a single-shot upload can both be enqueued at once.
        final PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(DelegatingWorker.class, 15, TimeUnit.MINUTES)
                .setInitialDelay(0, TimeUnit.MINUTES)
                .addTag("com.cyletec.jobs.UploadWorker");
        final Data.Builder inputData = new Data.Builder();
        // The forced flag reaches the job as a Boolean entry in the Bundle that DelegatingWorker
        // builds from the input data.
        inputData.putBoolean("forced", true);
        builder.setInputData(inputData.build());

        final Constraints.Builder constraintBuilder = new Constraints.Builder();
        constraintBuilder.setRequiredNetworkType(NetworkType.CONNECTED);

        final PeriodicWorkRequest work = builder.setConstraints(constraintBuilder.build()).build();
        workManager.enqueueUniquePeriodicWork("com.cyletec.jobs.UploadWorker", ExistingPeriodicWorkPolicy.KEEP, work);
    }
}
