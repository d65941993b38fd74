/*
 * Supplies JourneyBookmarkRepository for Dagger from five providers. get() resolves the Android
 * Context and PreferencesRepository immediately, wraps the bookmarks, routing-client and vibe
 * Context providers in Lazy values, and passes all five in constructor order to newInstance.
 */
package com.cyletec.core.data.repo;

import android.content.Context;

import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient;
import com.cyletec.vibe.Bookmarks;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class JourneyBookmarkRepository_Factory implements Factory<JourneyBookmarkRepository> {
  private final Provider<Context> appContextProvider;

  private final Provider<Bookmarks> bookmarksProvider;

  private final Provider<SojoRoutingClient> sojoRoutingProvider;

  /**
   * Fully qualified because com.cyletec.vibe.Context would otherwise clash with the imported
   * android.content.Context, which appContextProvider supplies.
   */
  private final Provider<com.cyletec.vibe.Context> contextProvider;

  private final Provider<PreferencesRepository> prefRepoProvider;

  public JourneyBookmarkRepository_Factory(Provider<Context> appContextProvider,
      Provider<Bookmarks> bookmarksProvider, Provider<SojoRoutingClient> sojoRoutingProvider,
      Provider<com.cyletec.vibe.Context> contextProvider,
      Provider<PreferencesRepository> prefRepoProvider) {
    this.appContextProvider = appContextProvider;
    this.bookmarksProvider = bookmarksProvider;
    this.sojoRoutingProvider = sojoRoutingProvider;
    this.contextProvider = contextProvider;
    this.prefRepoProvider = prefRepoProvider;
  }

  @Override
  public JourneyBookmarkRepository get() {
    // Only three dependencies are deferred: each DoubleCheck.lazy wrapper calls its provider on
    // the first get() and returns that instance from then on, so building the repository does not
    // create the bookmarks, routing or vibe context objects.
    return newInstance(appContextProvider.get(), DoubleCheck.lazy(bookmarksProvider), DoubleCheck.lazy(sojoRoutingProvider), DoubleCheck.lazy(contextProvider), prefRepoProvider.get());
  }

  public static JourneyBookmarkRepository_Factory create(
      Provider<Context> appContextProvider, Provider<Bookmarks> bookmarksProvider,
      Provider<SojoRoutingClient> sojoRoutingProvider,
      Provider<com.cyletec.vibe.Context> contextProvider,
      Provider<PreferencesRepository> prefRepoProvider) {
    return new JourneyBookmarkRepository_Factory(appContextProvider, bookmarksProvider, sojoRoutingProvider, contextProvider, prefRepoProvider);
  }

  /**
   * Argument order mirrors the repository constructor, and the mix of eager values and Lazy
   * wrappers must line up with it position by position.
   */
  public static JourneyBookmarkRepository newInstance(Context appContext,
      Lazy<Bookmarks> bookmarksProvider, Lazy<SojoRoutingClient> sojoRoutingProvider,
      Lazy<com.cyletec.vibe.Context> contextProvider, PreferencesRepository prefRepo) {
    return new JourneyBookmarkRepository(appContext, bookmarksProvider, sojoRoutingProvider, contextProvider, prefRepo);
  }
}
