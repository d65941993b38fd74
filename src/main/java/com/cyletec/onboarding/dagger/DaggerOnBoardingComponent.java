/*
 * Assembles the onboarding screens' dependencies from a single CoreComponent and pushes them into
 * activities on request. The nested Builder must receive the CoreComponent before build(). The
 * private constructor then runs initialize, which wraps four core services in lazy adapter
 * providers and chains them into view-model providers. Each inject overload copies the base
 * activity members into its activity, including a fresh FeatureModuleViewModelFactory built from
 * three class-to-provider maps over those view-model providers. The provider fields are assigned
 * once during construction and only read afterwards.
 */
package com.cyletec.onboarding.dagger;

import androidx.lifecycle.ViewModel;

import com.cyletec.core.achitecture.base.BaseActivity_MembersInjector;
import com.cyletec.core.achitecture.base.BaseAuthenticatedBasicModeViewModel;
import com.cyletec.core.achitecture.base.BaseAuthenticatedBasicModeViewModel_Factory;
import com.cyletec.core.achitecture.base.BaseAuthenticatedViewModel;
import com.cyletec.core.achitecture.base.BaseAuthenticatedViewModel_Factory;
import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.dagger.factory.UseCaseFactory;
import com.cyletec.core.data.repo.JourneyBookmarkRepository;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.repo.TermRepository;
import com.cyletec.core.data.usecase.AuthenticationUseCase;
import com.cyletec.core.data.usecase.BookmarkUseCase;
import com.cyletec.core.data.usecase.BookmarkUseCase_Factory;
import com.cyletec.onboarding.PrivacyPolicyActivity;
import com.cyletec.onboarding.PrivacyPolicyActivity_MembersInjector;
import com.cyletec.onboarding.onboarding.login.LoginSwissPassActivity;
import com.cyletec.onboarding.onboarding.login.LoginSwissPassViewModel;
import com.cyletec.onboarding.onboarding.login.LoginSwissPassViewModel_Factory;
import com.cyletec.onboarding.onboarding.permission.RequiredPermissionActivity;
import com.cyletec.onboarding.onboarding.permission.RequiredPermissionViewModel;
import com.cyletec.onboarding.onboarding.permission.RequiredPermissionViewModel_Factory;
import com.cyletec.onboarding.onboarding.privacy.PrivacyReviewActivity;
import com.cyletec.onboarding.onboarding.privacy.PrivacyReviewViewModel;
import com.cyletec.onboarding.onboarding.privacy.PrivacyReviewViewModel_Factory;
import com.cyletec.onboarding.progressive.privacyreview.ProgressivePrivacyReviewActivity;
import com.cyletec.onboarding.progressive.privacyreview.ProgressivePrivacyReviewViewModel;
import com.cyletec.onboarding.progressive.privacyreview.ProgressivePrivacyReviewViewModel_Factory;
import com.cyletec.onboarding.progressive.splash.ProgressiveSplashActivity;
import com.cyletec.onboarding.progressive.splash.ProgressiveSplashViewModel;
import com.cyletec.onboarding.progressive.splash.ProgressiveSplashViewModel_Factory;

import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.Collections;
import java.util.Map;

/**
 * The raw (Provider) casts in the map methods turn, for example, Provider<LoginSwissPassViewModel>
 * into Provider<ViewModel>. The type system allows that only as an unchecked conversion, and these
 * suppressions silence the resulting warnings.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerOnBoardingComponent implements OnBoardingComponent {
  // Lazy adapter over CoreComponent.provideAuthenticationUseCase. The login view model and both
  // base authenticated view models receive this same provider object.
  private Provider<AuthenticationUseCase> provideAuthenticationUseCaseProvider;

  private Provider<LoginSwissPassViewModel> loginSwissPassViewModelProvider;

  // Shared by the PrivacyReview, ProgressiveSplash and ProgressivePrivacyReview view-model
  // providers.
  private Provider<TermRepository> provideTermRepositoryProvider;

  // Feeds only the view-model providers. The inject methods read the preferences repository
  // straight from coreComponent instead of using this field.
  private Provider<PreferencesRepository> providePreferencesRepositoryProvider;

  private Provider<PrivacyReviewViewModel> privacyReviewViewModelProvider;

  private Provider<RequiredPermissionViewModel> requiredPermissionViewModelProvider;

  private Provider<ProgressiveSplashViewModel> progressiveSplashViewModelProvider;

  private Provider<ProgressivePrivacyReviewViewModel> progressivePrivacyReviewViewModelProvider;

  private Provider<JourneyBookmarkRepository> provideJourneyBookmarkRepositoryProvider;

  private Provider<BookmarkUseCase> bookmarkUseCaseProvider;

  // Registered under BaseAuthenticatedViewModel.class in both the six-entry map and the third map,
  // so the same provider object appears twice.
  private Provider<BaseAuthenticatedViewModel> baseAuthenticatedViewModelProvider;

  // Reachable only through the second map, where it is stored under the
  // BaseAuthenticatedViewModel.class key rather than under its own class.
  private Provider<BaseAuthenticatedBasicModeViewModel> baseAuthenticatedBasicModeViewModelProvider;

  // Kept after initialize because every inject method calls it directly, at each injection, for
  // the core factories and repositories.
  private final CoreComponent coreComponent;

  // Called only from Builder.build, which has already rejected a missing CoreComponent, so
  // coreComponentParam is non-null here.
  private DaggerOnBoardingComponent(CoreComponent coreComponentParam) {
    this.coreComponent = coreComponentParam;
    initialize(coreComponentParam);

  }

  // Returns an empty Builder; its coreComponent must be set before build() succeeds.
  public static OnBoardingComponent.Builder builder() {
    return new Builder();
  }

  // Builds a new factory, and new maps, on every call, so each injected activity gets its own
  // FeatureModuleViewModelFactory. The maps still hold the same provider objects that live as long
  // as this component.
  private FeatureModuleViewModelFactory getFeatureModuleViewModelFactory(
      ) {
    return new FeatureModuleViewModelFactory(getMapOfClassOfAndProviderOfViewModel(), getNamedMapOfClassOfAndProviderOfViewModel(), getNamedMapOfClassOfAndProviderOfViewModel2());
  }

  // Holds six entries, matching the expected size passed to newMapBuilder: the five onboarding
  // view models plus BaseAuthenticatedViewModel. For example, a lookup by
  // RequiredPermissionViewModel.class yields the provider that initialize built from the
  // preferences adapter.
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel(
      ) {
    return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(6).put(LoginSwissPassViewModel.class, (Provider) loginSwissPassViewModelProvider).put(PrivacyReviewViewModel.class, (Provider) privacyReviewViewModelProvider).put(RequiredPermissionViewModel.class, (Provider) requiredPermissionViewModelProvider).put(ProgressiveSplashViewModel.class, (Provider) progressiveSplashViewModelProvider).put(ProgressivePrivacyReviewViewModel.class, (Provider) progressivePrivacyReviewViewModelProvider).put(BaseAuthenticatedViewModel.class, (Provider) baseAuthenticatedViewModelProvider).build();
  }

  // Kept as a separate map from the third one because both use the
  // BaseAuthenticatedViewModel.class key. A single map could hold only one of the two providers.
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> getNamedMapOfClassOfAndProviderOfViewModel(
      ) {
    return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(BaseAuthenticatedViewModel.class, (Provider) baseAuthenticatedBasicModeViewModelProvider);
  }

  // Returns the same provider object already registered for BaseAuthenticatedViewModel.class in
  // the six-entry map.
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> getNamedMapOfClassOfAndProviderOfViewModel2(
      ) {
    return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(BaseAuthenticatedViewModel.class, (Provider) baseAuthenticatedViewModelProvider);
  }

  // Fields start as null, so each provider must be assigned before a later line passes it to a
  // factory. For example, moving the bookmarkUseCaseProvider line below the two base view-model
  // lines would hand those factories null.
  @SuppressWarnings("unchecked")
  private void initialize(final CoreComponent coreComponentParam) {
    // No core method is called here. The adapters only capture coreComponentParam and defer the
    // real call until get().
    this.provideAuthenticationUseCaseProvider = new com_cyletec_core_dagger_CoreComponent_provideAuthenticationUseCase(coreComponentParam);
    this.loginSwissPassViewModelProvider = LoginSwissPassViewModel_Factory.create(provideAuthenticationUseCaseProvider);
    this.provideTermRepositoryProvider = new com_cyletec_core_dagger_CoreComponent_provideTermRepository(coreComponentParam);
    this.providePreferencesRepositoryProvider = new com_cyletec_core_dagger_CoreComponent_providePreferencesRepository(coreComponentParam);
    this.privacyReviewViewModelProvider = PrivacyReviewViewModel_Factory.create(provideTermRepositoryProvider, providePreferencesRepositoryProvider);
    this.requiredPermissionViewModelProvider = RequiredPermissionViewModel_Factory.create(providePreferencesRepositoryProvider);
    this.progressiveSplashViewModelProvider = ProgressiveSplashViewModel_Factory.create(provideTermRepositoryProvider);
    this.progressivePrivacyReviewViewModelProvider = ProgressivePrivacyReviewViewModel_Factory.create(provideTermRepositoryProvider, providePreferencesRepositoryProvider);
    // Used only to build bookmarkUseCaseProvider, which both base authenticated view models share.
    this.provideJourneyBookmarkRepositoryProvider = new com_cyletec_core_dagger_CoreComponent_provideJourneyBookmarkRepository(coreComponentParam);
    // No caching wrapper is applied, so every get() on this provider goes back to the factory.
    this.bookmarkUseCaseProvider = BookmarkUseCase_Factory.create(provideJourneyBookmarkRepositoryProvider);
    // Both base view models take identical inputs, the authentication and bookmark use case
    // providers; only the factory class differs.
    this.baseAuthenticatedViewModelProvider = BaseAuthenticatedViewModel_Factory.create(provideAuthenticationUseCaseProvider, bookmarkUseCaseProvider);
    this.baseAuthenticatedBasicModeViewModelProvider = BaseAuthenticatedBasicModeViewModel_Factory.create(provideAuthenticationUseCaseProvider, bookmarkUseCaseProvider);
  }

  // Each public inject overload forwards to a private method that returns the same instance it
  // received, and that return value is ignored here.
  @Override
  public void inject(PrivacyPolicyActivity privacyPolicyActivity) {
    injectPrivacyPolicyActivity(privacyPolicyActivity);
  }

  @Override
  public void inject(LoginSwissPassActivity swissPassActivity) {
    injectLoginSwissPassActivity(swissPassActivity);
  }

  @Override
  public void inject(RequiredPermissionActivity requiredPermissionActivity) {
    injectRequiredPermissionActivity(requiredPermissionActivity);
  }

  @Override
  public void inject(PrivacyReviewActivity privacyReviewActivity) {
    injectPrivacyReviewActivity(privacyReviewActivity);
  }

  @Override
  public void inject(ProgressivePrivacyReviewActivity progressivePrivacyReviewActivity) {
    injectProgressivePrivacyReviewActivity(progressivePrivacyReviewActivity);
  }

  @Override
  public void inject(ProgressiveSplashActivity progressiveSplashActivity) {
    injectProgressiveSplashActivity(progressiveSplashActivity);
  }

  // Every activity handled here receives the same four base members in this order: feature
  // view-model factory, core factory, use case factory, preferences repository.
  private LoginSwissPassActivity injectLoginSwissPassActivity(LoginSwissPassActivity instance) {
    BaseActivity_MembersInjector.injectFactory(instance, getFeatureModuleViewModelFactory());
    // Each core lookup is checked for null. If CoreComponent returns null, checkNotNull throws
    // with this message and the activity is left partly injected, because injectFactory has
    // already run.
    BaseActivity_MembersInjector.injectCoreFactory(instance, Preconditions.checkNotNull(coreComponent.provideCoreViewModelProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectUseCaseFactory(instance, Preconditions.checkNotNull(coreComponent.provideBaseUseCaseFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectPrefRepo(instance, Preconditions.checkNotNull(coreComponent.providePreferencesRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  // Gets the same four base members as the other activities, plus the term repository. That
  // repository is fetched straight from the core and written through the static
  // PrivacyPolicyActivity_MembersInjector.injectTermRepo.
  private PrivacyPolicyActivity injectPrivacyPolicyActivity(PrivacyPolicyActivity instance) {
    BaseActivity_MembersInjector.injectFactory(instance, getFeatureModuleViewModelFactory());
    BaseActivity_MembersInjector.injectCoreFactory(instance, Preconditions.checkNotNull(coreComponent.provideCoreViewModelProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectUseCaseFactory(instance, Preconditions.checkNotNull(coreComponent.provideBaseUseCaseFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectPrefRepo(instance, Preconditions.checkNotNull(coreComponent.providePreferencesRepository(), "Cannot return null from a non-@Nullable component method"));
    PrivacyPolicyActivity_MembersInjector.injectTermRepo(instance, Preconditions.checkNotNull(coreComponent.provideTermRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private PrivacyReviewActivity injectPrivacyReviewActivity(PrivacyReviewActivity instance) {
    BaseActivity_MembersInjector.injectFactory(instance, getFeatureModuleViewModelFactory());
    BaseActivity_MembersInjector.injectCoreFactory(instance, Preconditions.checkNotNull(coreComponent.provideCoreViewModelProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectUseCaseFactory(instance, Preconditions.checkNotNull(coreComponent.provideBaseUseCaseFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectPrefRepo(instance, Preconditions.checkNotNull(coreComponent.providePreferencesRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  // Identical to the LoginSwissPassActivity path; only the parameter type differs.
  private RequiredPermissionActivity injectRequiredPermissionActivity(
      RequiredPermissionActivity instance) {
    BaseActivity_MembersInjector.injectFactory(instance, getFeatureModuleViewModelFactory());
    BaseActivity_MembersInjector.injectCoreFactory(instance, Preconditions.checkNotNull(coreComponent.provideCoreViewModelProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectUseCaseFactory(instance, Preconditions.checkNotNull(coreComponent.provideBaseUseCaseFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectPrefRepo(instance, Preconditions.checkNotNull(coreComponent.providePreferencesRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  // Receives no term repository, unlike PrivacyPolicyActivity, even though its view model is built
  // from one.
  private ProgressivePrivacyReviewActivity injectProgressivePrivacyReviewActivity(
      ProgressivePrivacyReviewActivity instance) {
    BaseActivity_MembersInjector.injectFactory(instance, getFeatureModuleViewModelFactory());
    BaseActivity_MembersInjector.injectCoreFactory(instance, Preconditions.checkNotNull(coreComponent.provideCoreViewModelProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectUseCaseFactory(instance, Preconditions.checkNotNull(coreComponent.provideBaseUseCaseFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectPrefRepo(instance, Preconditions.checkNotNull(coreComponent.providePreferencesRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  // The last of the six targets, again limited to the four base members.
  private ProgressiveSplashActivity injectProgressiveSplashActivity(
      ProgressiveSplashActivity instance) {
    BaseActivity_MembersInjector.injectFactory(instance, getFeatureModuleViewModelFactory());
    BaseActivity_MembersInjector.injectCoreFactory(instance, Preconditions.checkNotNull(coreComponent.provideCoreViewModelProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectUseCaseFactory(instance, Preconditions.checkNotNull(coreComponent.provideBaseUseCaseFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectPrefRepo(instance, Preconditions.checkNotNull(coreComponent.providePreferencesRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  // Collects the single required CoreComponent. Setting it twice keeps the last value.
  private static final class Builder implements OnBoardingComponent.Builder {
    private CoreComponent coreComponent;

    @Override
    public OnBoardingComponent build() {
      // Fails when coreComponent was never set, so a component cannot exist without its core.
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      return new DaggerOnBoardingComponent(coreComponent);
    }

    @Override
    public Builder coreComponent(CoreComponent coreComponent) {
      // Rejects null at set time, before build is ever reached.
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }
  }

  // Turns a CoreComponent method into a Provider. Each get() calls the core again, so whether
  // callers see one shared instance or new ones depends on the core, not on this class.
  private static class com_cyletec_core_dagger_CoreComponent_provideAuthenticationUseCase implements Provider<AuthenticationUseCase> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_provideAuthenticationUseCase(
        CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public AuthenticationUseCase get() {
      // A null from the core becomes an exception here, at first use, rather than at construction.
      return Preconditions.checkNotNull(coreComponent.provideAuthenticationUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Same adapter pattern for the term repository. Its get() is reached through the three
  // view-model providers that take terms.
  private static class com_cyletec_core_dagger_CoreComponent_provideTermRepository implements Provider<TermRepository> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_provideTermRepository(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public TermRepository get() {
      return Preconditions.checkNotNull(coreComponent.provideTermRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Preferences adapter. Feeds the PrivacyReview, RequiredPermission and ProgressivePrivacyReview
  // providers.
  private static class com_cyletec_core_dagger_CoreComponent_providePreferencesRepository implements Provider<PreferencesRepository> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_providePreferencesRepository(
        CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public PreferencesRepository get() {
      return Preconditions.checkNotNull(coreComponent.providePreferencesRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Used only by bookmarkUseCaseProvider, so the core's bookmark repository is requested only when
  // a base authenticated view model is built.
  private static class com_cyletec_core_dagger_CoreComponent_provideJourneyBookmarkRepository implements Provider<JourneyBookmarkRepository> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_provideJourneyBookmarkRepository(
        CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public JourneyBookmarkRepository get() {
      return Preconditions.checkNotNull(coreComponent.provideJourneyBookmarkRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
