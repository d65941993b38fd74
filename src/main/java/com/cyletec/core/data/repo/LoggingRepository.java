package com.cyletec.core.data.repo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.core.data.persistence.dao.FirebaseDao;
import com.cyletec.core.data.persistence.entity.FirebaseLog;
import com.cyletec.utils.extensions.common.LiveDataKt;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

/** Repository for Firebase logs kept in local storage. */
public final class LoggingRepository {
  private final FirebaseDao firebaseDao;
  /**
   * Exposed read-only. Only insertFirebaseLog pushes values, by casting it back to
   * MutableLiveData.
   */
  private final LiveData<FirebaseLog> newLogLiveData;

  /**
   * Constructor for loggingRepository.
   */
  public LoggingRepository(FirebaseDao firebaseDao) {
    this.firebaseDao = firebaseDao;
    newLogLiveData = new MutableLiveData<>();
  }

  /**
   * Delete all log.
   *
   * @return the Completable fetching the status
   */
  public Completable deleteAllLog() {
    return firebaseDao.deleteAllLog();
  }

  /**
   * get all firebase log asynchronously.
   *
   * @return the Single fetch results from Firebase
   */
  public Single<List<FirebaseLog>> getAllFirebaseLog() {
    return firebaseDao.getAllLog();
  }

  /**
   * The LiveData that receives each newly inserted log.
   *
   * @return the LiveData of new logs
   */
  public LiveData<FirebaseLog> getNewLogLiveData() {
    return newLogLiveData;
  }

  /**
   * insert firebase log in DB and post it to the livedata.
   *
   * @param log provide log for insert
   * @return Completable of the insertion
   */
  public Completable insertFirebaseLog(FirebaseLog log) {
    return  firebaseDao.insertLog(log)
        .doOnComplete(() -> {
          final MutableLiveData mutableLiveData = LiveDataKt.asMutable(getNewLogLiveData());
          if (mutableLiveData != null) {
            // postValue may be called from any thread. Values posted before the main thread runs
            // are merged, so observers may see only the latest one.
            mutableLiveData.postValue(log);
          }
        });
  }
}
