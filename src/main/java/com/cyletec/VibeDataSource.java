package com.cyletec;

import java.util.Set;

public interface VibeDataSource {
	boolean isActive(String name);

	g.a.v<Set<String>> observeGeohashes();

	g.a.v<SensingConfig> observeUserState();

	UploadState getJourney();

	g.a.c_2 submitAction(EventBatch batch);

	/**
	 * Read once by VibeStateTracker to set the monitor flag before updates arrive.
	 */
	SensingConfig getUserState();

	long getLastUpdateTime();

	g.a.c_2 start();

	void refresh();
}
