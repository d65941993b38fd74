/*
 * Schedules and cancels a recurring background update, run by SwissPassMobileUpdater through
 * WorkManager. startDailyUpdate serializes the settings to JSON and passes them as work input
 * together with a force flag. The job repeats every 24 hours and runs only while a network
 * connection is available. stopDailyUpdate cancels by the same tag that starting uses as the
 * unique work name.
 */
package ch.sbb.auth;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import kotlin.jvm.internal.Intrinsics;

public final class DailyUpdateScheduler {
	private static final Logger LOG = LoggerFactory.getLogger(DailyUpdateScheduler.class);
	
	/**
	 * Serves as both the tag on the request and the unique work name, so cancelling by tag reaches
	 * the enqueued job.
	 */
	private static String JOB_TAG = "swisspass_daily_job";
	
	private DailyUpdateScheduler() {
	}
	
	public static void stopDailyUpdate() {
		LOG.info("stop daily update");
		WorkManager.getInstance().cancelAllWorkByTag(JOB_TAG);
	}
	
	public static void startDailyUpdate(SwissPassMobileSettings settings, boolean forceUpdate) {
		Intrinsics.checkParameterIsNotNull(settings, "settings");
		LOG.info("start daily update");
		// Settings travel as a JSON string because WorkManager input data holds only simple
		// values; it is stored under settings_json next to force_update.
		String settingsJson = (new Gson()).toJson(settings);
		Data.Builder dataBuilder = new Data.Builder();
		dataBuilder.putBoolean("force_update", forceUpdate);
		dataBuilder.putString("settings_json", settingsJson);
		Data inputData = dataBuilder.build();
		Intrinsics.checkExpressionValueIsNotNull(inputData, "Data.Builder()\n         \u2026\n                .build()");
		Constraints.Builder constraintsBuilder = new Constraints.Builder();
		constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
		Constraints constraints = constraintsBuilder.build();
		Intrinsics.checkExpressionValueIsNotNull(constraints, "Constraints.Builder()\n  \u2026\n                .build()");
		PeriodicWorkRequest periodicUpdateRequest = new PeriodicWorkRequest.Builder(SwissPassMobileUpdater.class, 24L, TimeUnit.HOURS).setInputData(inputData).setConstraints(constraints).addTag(JOB_TAG).build();
		Intrinsics.checkExpressionValueIsNotNull(periodicUpdateRequest, "PeriodicWorkRequest.Buil\u2026\n                .build()");
		// KEEP leaves an existing job with this name untouched, so a repeated call does not
		// restart the 24-hour period or apply new settings or a new forceUpdate value.
		WorkManager.getInstance().enqueueUniquePeriodicWork(JOB_TAG, ExistingPeriodicWorkPolicy.KEEP, periodicUpdateRequest);
	}
}
