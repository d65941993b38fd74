/*
 * Wires the profile feature's object graph on top of a CoreComponent. The Builder requires a
 * CoreComponent, and initialize then creates the providers: three delegate to CoreComponent, one
 * caches Validation, and one builds ProfileViewModel from those four. inject fills a
 * ProfileActivity with a new FeatureModuleViewModelFactory backed by the ProfileViewModel
 * provider, plus three objects taken directly from CoreComponent.
 */
package com.cyletec.profile.dagger;

import androidx.lifecycle.ViewModel;

import com.cyletec.core.achitecture.base.BaseActivity_MembersInjector;
import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.repo.UserRepository;
import com.cyletec.core.vibeclient.profile.ProfileClient;
import com.cyletec.profile.ProfileActivity;
import com.cyletec.profile.ProfileViewModel;
import com.cyletec.profile.ProfileViewModel_Factory;
import com.cyletec.utils.validation.Validation;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.Collections;
import java.util.Map;

public final class DaggerProfileComponent implements ProfileComponent {
  /**
   * Kept so that injectProfileActivity can read core objects on every injection, not only during
   * initialize.
   */
  private final CoreComponent coreComponent;

  private Provider<PreferencesRepository> providePreferencesRepositoryProvider;

  private Provider<UserRepository> provideUserRepositoryProvider;

  private Provider<ProfileClient> provideProfileClientProvider;

  private Provider<Validation> provideValidationProvider;

  /**
   * Set only in initialize. It must be non-null before any of the map getters run, or the maps
   * would hold null.
   */
  private Provider<ProfileViewModel> profileViewModelProvider;

  /**
   * initialize runs inside the constructor, so every provider field is set before inject can be
   * called.
   */
  private DaggerProfileComponent(ProfileKModule profileKModuleParam,
                                 CoreComponent coreComponentParam) {
    this.coreComponent = coreComponentParam;
    initialize(profileKModuleParam, coreComponentParam);

  }

  public static ProfileComponent.Builder builder() {
    return new Builder();
  }

  /**
   * A new factory, and new maps, are built on each inject call. All three maps hold the same
   * single entry, ProfileViewModel.class mapped to profileViewModelProvider.
   */
  private FeatureModuleViewModelFactory getFeatureModuleViewModelFactory(
      ) {
    return new FeatureModuleViewModelFactory(getMapOfClassOfAndProviderOfViewModel(), getNamedMapOfClassOfAndProviderOfViewModel(), getNamedMapOfClassOfAndProviderOfViewModel2());
  }

  private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel(
      ) {
    // The raw Provider cast lets a Provider<ProfileViewModel> be stored as a Provider<ViewModel>,
    // which Java generics would otherwise reject.
    return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(ProfileViewModel.class, (Provider) profileViewModelProvider);
  }

  private Map<Class<? extends ViewModel>, Provider<ViewModel>> getNamedMapOfClassOfAndProviderOfViewModel(
      ) {
    return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(ProfileViewModel.class, (Provider) profileViewModelProvider);
  }

  private Map<Class<? extends ViewModel>, Provider<ViewModel>> getNamedMapOfClassOfAndProviderOfViewModel2(
      ) {
    return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(ProfileViewModel.class, (Provider) profileViewModelProvider);
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ProfileKModule profileKModuleParam,
                          final CoreComponent coreComponentParam) {
    // These three providers keep no value. Each get asks CoreComponent again, so any sharing is
    // decided by CoreComponent.
    this.providePreferencesRepositoryProvider = new PreferencesRepositoryProvider(coreComponentParam);
    this.provideUserRepositoryProvider = new UserRepositoryProvider(coreComponentParam);
    this.provideProfileClientProvider = new ProfileClientProvider(coreComponentParam);
    // DoubleCheck keeps the first Validation it creates, so every view model from this component
    // gets the same ValidationImpl.
    this.provideValidationProvider = DoubleCheck.provider(ProfileKModule_ProvideValidationFactory.create(profileKModuleParam));
    // This must come last, because create captures the four providers assigned above. Running it
    // earlier would pass it nulls.
    this.profileViewModelProvider = ProfileViewModel_Factory.create(providePreferencesRepositoryProvider, provideUserRepositoryProvider, provideProfileClientProvider, provideValidationProvider);
  }

  @Override
  public void inject(ProfileActivity activity) {
    injectProfileActivity(activity);
  }

  private ProfileActivity injectProfileActivity(ProfileActivity instance) {
    BaseActivity_MembersInjector.injectFactory(instance, getFeatureModuleViewModelFactory());
    // A null from CoreComponent fails here with a NullPointerException carrying this message,
    // instead of leaving a null field in the activity.
    BaseActivity_MembersInjector.injectCoreFactory(instance, Preconditions.checkNotNull(coreComponent.provideCoreViewModelProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectUseCaseFactory(instance, Preconditions.checkNotNull(coreComponent.provideBaseUseCaseFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectPrefRepo(instance, Preconditions.checkNotNull(coreComponent.providePreferencesRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Builder implements ProfileComponent.Builder {
    private CoreComponent coreComponent;

    @Override
    public Builder coreComponent(CoreComponent coreComponent) {
      // A null argument is rejected at once with a NullPointerException, not later in build.
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    @Override
    public ProfileComponent build() {
      // Calling build without first calling coreComponent throws an IllegalStateException that
      // names CoreComponent.
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      // Each built component gets its own ProfileKModule, so the cached Validation is not shared
      // between components.
      return new DaggerProfileComponent(new ProfileKModule(), coreComponent);
    }
  }

  private static class PreferencesRepositoryProvider implements Provider<PreferencesRepository> {
    private final CoreComponent coreComponent;

    PreferencesRepositoryProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public PreferencesRepository get() {
      return Preconditions.checkNotNull(coreComponent.providePreferencesRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserRepositoryProvider implements Provider<UserRepository> {
    private final CoreComponent coreComponent;

    UserRepositoryProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public UserRepository get() {
      return Preconditions.checkNotNull(coreComponent.provideUserRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProfileClientProvider implements Provider<ProfileClient> {
    private final CoreComponent coreComponent;

    ProfileClientProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public ProfileClient get() {
      return Preconditions.checkNotNull(coreComponent.provideProfileClient(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
