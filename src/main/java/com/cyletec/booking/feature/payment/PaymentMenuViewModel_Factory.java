/*
 * Creates PaymentMenuViewModel instances. On each get() it takes one PaymentRepository from its
 * provider and passes it to the constructor through newInstance; create only wraps the
 * constructor.
 */
package com.cyletec.booking.feature.payment;

import com.cyletec.booking.data.repository.PaymentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentMenuViewModel_Factory implements Factory<PaymentMenuViewModel> {
  private final Provider<PaymentRepository> paymentRepoProvider;

  public PaymentMenuViewModel_Factory(Provider<PaymentRepository> paymentRepoProvider) {
    this.paymentRepoProvider = paymentRepoProvider;
  }

  /**
   * Each call returns a new view model; only the repository can be shared, depending on how its
   * provider is bound.
   */
  @Override
  public PaymentMenuViewModel get() {
    return newInstance(paymentRepoProvider.get());
  }

  public static PaymentMenuViewModel_Factory create(
      Provider<PaymentRepository> paymentRepoProvider) {
    return new PaymentMenuViewModel_Factory(paymentRepoProvider);
  }

  public static PaymentMenuViewModel newInstance(PaymentRepository paymentRepo) {
    return new PaymentMenuViewModel(paymentRepo);
  }
}
