/*
 * Builds AffiliateNotificationHandler instances for dependency injection: it holds one provider
 * per constructor argument, and each get pulls a value from all three providers and passes them to
 * the handler's constructor in the order context, affiliate repository, preferences repository.
 */
package com.cyletec.affiliate.notification;

import android.content.Context;

import com.cyletec.affiliate.data.repository.AffiliateRepository;
import com.cyletec.core.data.repo.PreferencesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AffiliateNotificationHandler_Factory implements Factory<AffiliateNotificationHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<AffiliateRepository> affiliateRepositoryProvider;

  private final Provider<PreferencesRepository> prefRepoProvider;

  public AffiliateNotificationHandler_Factory(Provider<Context> contextProvider,
      Provider<AffiliateRepository> affiliateRepositoryProvider,
      Provider<PreferencesRepository> prefRepoProvider) {
    this.contextProvider = contextProvider;
    this.affiliateRepositoryProvider = affiliateRepositoryProvider;
    this.prefRepoProvider = prefRepoProvider;
  }

  @Override
  public AffiliateNotificationHandler get() {
    // Every call asks each provider again and the factory keeps no handler of its own, so whether
    // handlers share dependencies depends only on how those providers are scoped.
    return newInstance(contextProvider.get(), affiliateRepositoryProvider.get(), prefRepoProvider.get());
  }

  public static AffiliateNotificationHandler_Factory create(Provider<Context> contextProvider,
      Provider<AffiliateRepository> affiliateRepositoryProvider,
      Provider<PreferencesRepository> prefRepoProvider) {
    return new AffiliateNotificationHandler_Factory(contextProvider, affiliateRepositoryProvider, prefRepoProvider);
  }

  public static AffiliateNotificationHandler newInstance(Context context,
      AffiliateRepository affiliateRepository, PreferencesRepository prefRepo) {
    return new AffiliateNotificationHandler(context, affiliateRepository, prefRepo);
  }
}
