/*
 * Records analytics events as single-count metrics in the local metric store and asks the syncer
 * to upload them, both right after each event and whenever the app comes to the foreground.
 */
package com.cyletec;

import com.cyletec.common.persistence.room.MetricDao;
import com.cyletec.common.state.AppLifecycleNotifier;

import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

public class AnalyticsTracker {

    //region members

    private final MetricDao repository;
    private final DataSyncer flusher;

    private final CompositeDisposable disposables = new CompositeDisposable();

    //endregion members

    //region ctor

    public AnalyticsTracker(MetricDao repository, DataSyncer flusher, AppLifecycleNotifier appLifecycle) {
        this.repository = repository;
        this.flusher = flusher;

        // The subscription lives as long as the tracker, and its disposable is kept in
        // disposables.
        disposables.add(appLifecycle.observeForeground().subscribe(this::onAppForegroundChanged));
    }

    //endregion ctor

    //region private

    private void onAppForegroundChanged(boolean visible) {
        if (visible) {
            this.flusher.triggerSync();
        }
    }

    //endregion private

    //region public

    public void trackEvent(String event, Map<String, String> tags) {

        tags.toString();

        // Each call counts one occurrence: an INCREMENT metric with value 1, stamped with the
        // current time.
        Metric payload = new Metric(event, Metric.MetricType.INCREMENT, 1, System.currentTimeMillis(), tags);
        repository.insertMetrics(new TrackedEvent[]{new TrackedEvent(payload)});
        flusher.triggerSync();
    }

    //endregion public
}
