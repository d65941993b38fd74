/*
 * Builds the data-layer objects: a Room database, its Firebase DAO and invalidation tracker, and a
 * Google service repository. The DAO and the tracker are both taken from the database passed in.
 */
package com.cyletec.core.dagger.module;

import android.content.Context;

import androidx.room.InvalidationTracker;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.cyletec.core.common.SDKConfig;
import com.cyletec.core.data.persistence.AppDatabase;
import com.cyletec.core.data.persistence.dao.FirebaseDao;
import com.cyletec.googledirection.api.GoogleServiceApi;
import com.cyletec.googledirection.repo.GoogleServiceRepo;

public final class RepoModule {

	public final AppDatabase provideAppDatabase$core_switzerlandRelease(final Context application) {
		RoomDatabase.Builder<AppDatabase> databaseBuilder = Room.databaseBuilder(application, AppDatabase.class, "SojoRoomDB");
		// If no migration covers a schema version change, Room drops and recreates the tables, so
		// stored rows are lost.
		databaseBuilder.fallbackToDestructiveMigration();
		return databaseBuilder.build();
	}

	public final FirebaseDao provideFirebaseDao$core_switzerlandRelease(final AppDatabase appDatabase) {
		return appDatabase.firebaseDao();
	}

	public final GoogleServiceRepo provideGoogleServiceRepo$core_switzerlandRelease(final GoogleServiceApi api,
			final SDKConfig sdkConfig) {
		// The API key is read from the config once, when the repository is built.
		return new GoogleServiceRepo(api, sdkConfig.getGoogleApiKey());
	}

	public final InvalidationTracker provideInvalidationTracker$core_switzerlandRelease(final AppDatabase appDatabase) {
		return appDatabase.getInvalidationTracker();
	}
}
