/*
 * Creates CardViewModel instances from a routing repository provider. get fetches a repository on
 * each call and builds a new view model through newInstance, which can also be called directly
 * with a repository.
 */
package com.cyletec.sojotravel.feature.assistance.card.cardpager.other;

import com.cyletec.core.data.repo.RoutingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardViewModel_Factory implements Factory<CardViewModel> {
  private final Provider<RoutingRepository> routingRepoProvider;

  public CardViewModel_Factory(Provider<RoutingRepository> routingRepoProvider) {
    this.routingRepoProvider = routingRepoProvider;
  }

  @Override
  public CardViewModel get() {
    return newInstance(routingRepoProvider.get());
  }

  public static CardViewModel_Factory create(
      Provider<RoutingRepository> routingRepoProvider) {
    return new CardViewModel_Factory(routingRepoProvider);
  }

  public static CardViewModel newInstance(RoutingRepository routingRepo) {
    return new CardViewModel(routingRepo);
  }
}
