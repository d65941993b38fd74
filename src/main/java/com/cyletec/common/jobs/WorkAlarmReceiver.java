/*
 * Forwards each broadcast that has a "TAG" string extra, with the intent unchanged, to
 * WorkIntentService; broadcasts without that extra are ignored.
 */
package com.cyletec.common.jobs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.cyletec.VibeLog;

/**
 * Receives alarm broadcasts and enqueues them to WorkIntentService
 * for further handling
 */
public class WorkAlarmReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = WorkAlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        VibeLog.init(context);
        final String tag = intent.getStringExtra("TAG");
        if (tag != null) {
            // The job id is the tag's hash code, so every broadcast with the same tag uses the
            // same id, e.g. two alarms for one tag share a single job id.
            int jobId = tag.hashCode();
            JobIntentService.enqueueWork(context, WorkIntentService.class, jobId, intent);
        }
    }
}
