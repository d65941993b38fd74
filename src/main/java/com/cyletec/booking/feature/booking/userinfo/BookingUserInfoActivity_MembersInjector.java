/*
 * Fills the dependency fields of a BookingUserInfoActivity from six providers kept since
 * construction. injectMembers asks each provider for one value per call and writes it through the
 * static injectors of BaseActivity and AuthenticatedDaggerActivity, then through its own
 * injectBookingRepo for the one field this class sets directly. create only wraps the constructor,
 * so both take the same providers in the same order.
 */
package com.cyletec.booking.feature.booking.userinfo;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.AuthenticatedDaggerActivity_MembersInjector;
import com.cyletec.core.achitecture.base.BaseActivity_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.dagger.factory.UseCaseFactory;
import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.core.data.repo.PreferencesRepository;

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class BookingUserInfoActivity_MembersInjector
    implements MembersInjector<BookingUserInfoActivity> {
  /**
   * Supplies the FeatureModuleViewModelFactory written into the activity through
   * BaseActivity_MembersInjector.injectFactory on each injection.
   */
  private final Provider<FeatureModuleViewModelFactory>
      factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<UseCaseFactory> useCaseFactoryProvider;

  private final Provider<PreferencesRepository> prefRepoProvider;

  /**
   * Typed for androidx Fragment, to match what
   * AuthenticatedDaggerActivity_MembersInjector.injectSupportFragmentInjector accepts.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>>
      supportFragmentInjectorProvider;

  private final Provider<BookingPreferenceRepository> bookingRepoProvider;

  public BookingUserInfoActivity_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<PreferencesRepository> prefRepoProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<BookingPreferenceRepository> bookingRepoProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.useCaseFactoryProvider = useCaseFactoryProvider;
    this.prefRepoProvider = prefRepoProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.bookingRepoProvider = bookingRepoProvider;
  }

  public static MembersInjector<BookingUserInfoActivity> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<PreferencesRepository> prefRepoProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<BookingPreferenceRepository> bookingRepoProvider) {
    return new BookingUserInfoActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider, prefRepoProvider, supportFragmentInjectorProvider, bookingRepoProvider);
  }

  /**
   * Assigns the activity's bookingRepo field directly, so that field cannot be private. Being
   * static, it lets a caller that already holds a repository set the field without going through a
   * provider.
   */
  public static void injectBookingRepo(BookingUserInfoActivity instance,
      BookingPreferenceRepository bookingRepo) {
    instance.bookingRepo = bookingRepo;
  }

  /**
   * Runs the base-class injections first and the activity's own field last. A provider that throws
   * from get() stops injection partway and leaves the later fields unset. Each get() runs once per
   * injection, so whether two activities share a repository depends on how that provider was
   * bound.
   */
  @Override
  public void injectMembers(BookingUserInfoActivity instance) {
    BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseActivity_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseActivity_MembersInjector.injectUseCaseFactory(instance, useCaseFactoryProvider.get());
    BaseActivity_MembersInjector.injectPrefRepo(instance, prefRepoProvider.get());
    AuthenticatedDaggerActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    injectBookingRepo(instance, bookingRepoProvider.get());
  }
}
