/*
 * Supplies the Bookmarks component. The factory holds the VibeModule and an Instance provider and
 * resolves the Instance lazily inside get(). It routes the Instance through the static
 * provideBookmarks helper, so both get() and direct static callers get the same null check.
 */
package com.cyletec.core.dagger.module;

import com.cyletec.vibe.Bookmarks;
import com.cyletec.vibe.VibeSdk.Instance;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VibeModule_ProvideBookmarksFactory implements Factory<Bookmarks> {
  private final VibeModule module;

  private final Provider<Instance> vibeSdkProvider;

  public VibeModule_ProvideBookmarksFactory(VibeModule module,
      Provider<Instance> vibeSdkProvider) {
    this.module = module;
    this.vibeSdkProvider = vibeSdkProvider;
  }

  @Override
  public Bookmarks get() {
    // A fresh provider lookup happens on every call; whether the same Instance comes back is up to
    // that provider.
    return provideBookmarks(module, vibeSdkProvider.get());
  }

  public static VibeModule_ProvideBookmarksFactory create(VibeModule module,
      Provider<Instance> vibeSdkProvider) {
    return new VibeModule_ProvideBookmarksFactory(module, vibeSdkProvider);
  }

  public static Bookmarks provideBookmarks(VibeModule instance, Instance vibeSdk) {
    return Preconditions.checkNotNull(instance.provideBookmarks(vibeSdk), "Cannot return null from a non-@Nullable @Provides method");
  }
}
