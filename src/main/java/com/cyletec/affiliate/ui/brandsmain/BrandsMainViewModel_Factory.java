/*
 * Builds BrandsMainViewModel instances for Dagger. get() resolves the UserRepository provider on
 * every call and passes the result to newInstance, so each get() returns a new view model.
 */
package com.cyletec.affiliate.ui.brandsmain;

import com.cyletec.core.data.repo.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrandsMainViewModel_Factory implements Factory<BrandsMainViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public BrandsMainViewModel_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static BrandsMainViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new BrandsMainViewModel_Factory(userRepositoryProvider);
  }

  /**
   * Lets a caller that already holds a UserRepository build the view model without a Provider.
   */
  public static BrandsMainViewModel newInstance(UserRepository userRepository) {
    return new BrandsMainViewModel(userRepository);
  }

  @Override
  public BrandsMainViewModel get() {
    return newInstance(userRepositoryProvider.get());
  }
}
