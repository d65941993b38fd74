/*
 * Wraps CommonModule.providePermissionUsecase as a Dagger Factory<BannerItemUseCase>. get() asks
 * the stored provider for a CorePreferencesRepository and hands it to the static
 * providePermissionUsecase, which calls the module and throws if the result is null. The static
 * create and providePermissionUsecase methods let a component build the factory, or call the
 * module directly, without an existing instance of this class.
 */
package com.cyletec.jp.dagger.module;

import com.cyletec.core.data.repo.CorePreferencesRepository;
import com.cyletec.core.data.usecase.BannerItemUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvidePermissionUsecaseFactory implements Factory<BannerItemUseCase> {
  private final CommonModule module;

  private final Provider<CorePreferencesRepository> preferencesRepositoryProvider;

  public CommonModule_ProvidePermissionUsecaseFactory(CommonModule module,
      Provider<CorePreferencesRepository> preferencesRepositoryProvider) {
    this.module = module;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  @Override
  public BannerItemUseCase get() {
    // The repository is fetched on every call, so that repository's own binding decides whether
    // callers share one instance.
    return providePermissionUsecase(module, preferencesRepositoryProvider.get());
  }

  public static CommonModule_ProvidePermissionUsecaseFactory create(CommonModule module,
      Provider<CorePreferencesRepository> preferencesRepositoryProvider) {
    return new CommonModule_ProvidePermissionUsecaseFactory(module, preferencesRepositoryProvider);
  }

  public static BannerItemUseCase providePermissionUsecase(CommonModule instance,
      CorePreferencesRepository preferencesRepository) {
    return Preconditions.checkNotNull(instance.providePermissionUsecase(preferencesRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
