/*
 * Handles intents enqueued by WorkAlarmReceiver: it binds VibeService and runs the tag's job
 * through DelegatingWorker.runWork, the same path WorkManager work takes, passing the intent's
 * "PARAMS" bundle.
 */
package com.cyletec.common.jobs;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.JobIntentService;

import com.cyletec.internal.VibeService;
import com.cyletec.internal.VibeWorkerBinding;

import io.reactivex.SingleSource;

import java.util.Collections;

/**
 * WorkIntentService receives intents from WorkAlarmReceiver and runs the
 * job named by the intent's tag through VibeService.
 */
public class WorkIntentService extends JobIntentService {

    private static final String LOG_TAG = WorkIntentService.class.getSimpleName();

    @Override
    protected void onHandleWork(Intent intent) {
        final String tag = intent.getStringExtra("TAG");
        // When the intent has no "PARAMS" extra, null is passed on as the bundle.
        final Bundle params = intent.getBundleExtra("PARAMS");
        if (tag != null) {
            try {
                // blockingGet keeps onHandleWork running until the job reports completion, since
                // JobIntentService treats a return from this method as the end of the work; errors
                // and false results are both dropped.
                VibeService.bind(getApplicationContext())
                        .flatMap(binding -> WorkIntentService.runTag(tag, params, binding))
                        .blockingGet();
            } catch (Exception ignore) {
                // errors are ignored
            }
        }
    }

    private static SingleSource<Boolean> runTag(String tag, Bundle params, VibeWorkerBinding binding) throws Exception {
        // The single tag is wrapped in a one-element list to match runWork's multi-tag signature.
        return DelegatingWorker.runWork(binding, Collections.singletonList(tag), params);
    }

}
