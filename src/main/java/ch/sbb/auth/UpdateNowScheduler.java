/*
 * Enqueues a single background update, run by SwissPassMobileUpdater through WorkManager once a
 * network connection is available. The settings are serialized to JSON and passed with a force
 * flag, under the same input keys the daily scheduler uses. Unlike the periodic job, each call
 * adds a new request instead of keeping or replacing an existing one. Calls in quick succession
 * can therefore queue several updates.
 */
package ch.sbb.auth;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateNowScheduler {
	public static final UpdateNowScheduler INSTANCE;
	private static String JOB_TAG;
	private static final Logger LOG = LoggerFactory.getLogger(UpdateNowScheduler.class);
	
	private UpdateNowScheduler() {
	}
	
	public void enqueueUpdateNow(SwissPassMobileSettings settings, boolean forceUpdate) {
		Intrinsics.checkParameterIsNotNull(settings, "settings");
		LOG.info("start update now");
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
		// The tag groups these one-off jobs and differs from the daily job's tag, so stopping the
		// daily update does not cancel them.
		OneTimeWorkRequest oneTimeUpdateRequest = (new OneTimeWorkRequest.Builder(SwissPassMobileUpdater.class)).setInputData(inputData).setConstraints(constraints).addTag(JOB_TAG).build();
		Intrinsics.checkExpressionValueIsNotNull(oneTimeUpdateRequest, "OneTimeWorkRequest.Build\u2026\n                .build()");
		WorkManager.getInstance().enqueue(oneTimeUpdateRequest);
	}
	
	
	static {
		JOB_TAG = "swisspass_update_now_job";
		INSTANCE = new UpdateNowScheduler();
		JOB_TAG = "swisspass_update_now_job";
	}
	
}
