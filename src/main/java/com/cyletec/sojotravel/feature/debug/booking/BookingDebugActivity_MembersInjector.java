/*
 * Fills the injectable fields of a BookingDebugActivity from Dagger providers. injectMembers first
 * sets the five fields declared by the base activity classes, using those classes' own injectors,
 * and then sets this class's bookingRepo and upstreamClient. Each Provider is asked once per
 * injectMembers call, so whether the activity gets a shared or a fresh object depends on how each
 * provider is bound. Injection has to finish before BookingDebugActivity.onCreate, which reads
 * both fields and throws if either is unset.
 */
package com.cyletec.sojotravel.feature.debug.booking;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.AuthenticatedDaggerActivity_MembersInjector;
import com.cyletec.core.achitecture.base.BaseActivity_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.dagger.factory.UseCaseFactory;
import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.upstream.UpstreamClient;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class BookingDebugActivity_MembersInjector implements MembersInjector<BookingDebugActivity> {
    /**
     * Providers are held rather than values, so every injection calls get() again.
     */
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;
    private final Provider<CoreViewModelFactory> coreFactoryProvider;
    private final Provider<UseCaseFactory> useCaseFactoryProvider;
    private final Provider<PreferencesRepository> prefRepoProvider;
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;
    private final Provider<BookingPreferenceRepository> bookingRepoProvider;
    private final Provider<UpstreamClient> upstreamClientProvider;

    /**
     * Stores the seven providers in injection order: the base-class fields first, then this
     * class's fields.
     */
    public BookingDebugActivity_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider, Provider<CoreViewModelFactory> coreFactoryProvider, Provider<UseCaseFactory> useCaseFactoryProvider, Provider<PreferencesRepository> prefRepoProvider, Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider, Provider<BookingPreferenceRepository> bookingRepoProvider, Provider<UpstreamClient> upstreamClientProvider) {
        this.factoryProvider = factoryProvider;
        this.coreFactoryProvider = coreFactoryProvider;
        this.useCaseFactoryProvider = useCaseFactoryProvider;
        this.prefRepoProvider = prefRepoProvider;
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
        this.bookingRepoProvider = bookingRepoProvider;
        this.upstreamClientProvider = upstreamClientProvider;
    }

    /**
     * A static entry point that only wraps the constructor; its argument order must match the
     * constructor's.
     */
    public static MembersInjector<BookingDebugActivity> create(Provider<FeatureModuleViewModelFactory> factoryProvider, Provider<CoreViewModelFactory> coreFactoryProvider, Provider<UseCaseFactory> useCaseFactoryProvider, Provider<PreferencesRepository> prefRepoProvider, Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider, Provider<BookingPreferenceRepository> bookingRepoProvider, Provider<UpstreamClient> upstreamClientProvider) {
        return new BookingDebugActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider, prefRepoProvider, supportFragmentInjectorProvider, bookingRepoProvider, upstreamClientProvider);
    }

    /**
     * Writes the public field directly, skipping setBookingRepo and its null check.
     */
    public static void injectBookingRepo(BookingDebugActivity instance, BookingPreferenceRepository bookingRepo) {
        instance.bookingRepo = bookingRepo;
    }

    /**
     * Also writes the field directly, with no null check.
     */
    public static void injectUpstreamClient(BookingDebugActivity instance, UpstreamClient upstreamClient) {
        instance.upstreamClient = upstreamClient;
    }

    /**
     * Sets the base-class fields first, then this class's two fields. A provider that throws stops
     * the sequence and leaves every later field unset.
     */
    @Override
    public void injectMembers(BookingDebugActivity instance) {
        BaseActivity_MembersInjector.injectFactory(instance, this.factoryProvider.get());
        BaseActivity_MembersInjector.injectCoreFactory(instance, this.coreFactoryProvider.get());
        BaseActivity_MembersInjector.injectUseCaseFactory(instance, this.useCaseFactoryProvider.get());
        BaseActivity_MembersInjector.injectPrefRepo(instance, this.prefRepoProvider.get());
        AuthenticatedDaggerActivity_MembersInjector.injectSupportFragmentInjector(instance, this.supportFragmentInjectorProvider.get());
        injectBookingRepo(instance, this.bookingRepoProvider.get());
        injectUpstreamClient(instance, this.upstreamClientProvider.get());
    }
}
