package com.cyletec;

import java.util.Set;

/**
 * Contract for a source of sensing state: geohash and user-state streams, their current values,
 * the last update time, action submission, startup and refresh.
 */
public interface VibeDataSource {
	boolean isActive(String name);

	io.reactivex.Observable<Set<String>> observeGeohashes();

	io.reactivex.Observable<SensingConfig> observeUserState();

	UploadState getJourney();

	io.reactivex.Completable submitAction(EventBatch batch);

	SensingConfig getUserState();

	long getLastUpdateTime();

	io.reactivex.Completable start();

	void refresh();
}
