/*
 * Declares reactive operations on firebase_log: read all entries, insert one, and delete all.
 */
package com.cyletec.core.data.persistence.dao;

import com.cyletec.core.data.persistence.entity.FirebaseLog;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface FirebaseDao {

    Single<List<FirebaseLog>> getAllLog();

    Completable insertLog(FirebaseLog firebaseLog);

    Completable deleteAllLog();
}
