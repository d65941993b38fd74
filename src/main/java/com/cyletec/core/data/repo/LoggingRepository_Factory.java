/*
 * Supplies LoggingRepository for Dagger: get() fetches a FirebaseDao from its provider on every
 * call and passes it to newInstance, which creates a fresh repository, so each repository holds
 * its own new-log LiveData.
 */
package com.cyletec.core.data.repo;

import com.cyletec.core.data.persistence.dao.FirebaseDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoggingRepository_Factory implements Factory<LoggingRepository> {
  private final Provider<FirebaseDao> firebaseDaoProvider;

  public LoggingRepository_Factory(Provider<FirebaseDao> firebaseDaoProvider) {
    this.firebaseDaoProvider = firebaseDaoProvider;
  }

  @Override
  public LoggingRepository get() {
    // No Lazy here, so the DAO is resolved as soon as the repository is built.
    return newInstance(firebaseDaoProvider.get());
  }

  public static LoggingRepository_Factory create(Provider<FirebaseDao> firebaseDaoProvider) {
    return new LoggingRepository_Factory(firebaseDaoProvider);
  }

  public static LoggingRepository newInstance(FirebaseDao firebaseDao) {
    return new LoggingRepository(firebaseDao);
  }
}
