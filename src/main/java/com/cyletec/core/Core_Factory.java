/*
 * Dagger factory that builds a Core from five providers. create stores the providers, and each get
 * call pulls one value from every provider and passes them to newInstance, which calls the Core
 * constructor. Nothing is cached here, so every get call yields a new Core.
 */
package com.cyletec.core;

import android.content.Context;

import com.cyletec.core.common.SDKConfig;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Core_Factory implements Factory<Core> {
  private final Provider<Context> contextProvider;

  private final Provider<SDKConfig> configProvider;

  private final Provider<SojoRoutingClient> routingClientProvider;

  private final Provider<PreferencesRepository> prefRepoProvider;

  private final Provider<AppDelegate> appDelegateProvider;

  public Core_Factory(Provider<Context> contextProvider, Provider<SDKConfig> configProvider,
      Provider<SojoRoutingClient> routingClientProvider,
      Provider<PreferencesRepository> prefRepoProvider,
      Provider<AppDelegate> appDelegateProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.routingClientProvider = routingClientProvider;
    this.prefRepoProvider = prefRepoProvider;
    this.appDelegateProvider = appDelegateProvider;
  }

  @Override
  public Core get() {
    // Providers are read in the order context, config, routing client, preferences, delegate; a
    // null from any of them reaches the Core constructor checks and throws there.
    return newInstance(contextProvider.get(), configProvider.get(), routingClientProvider.get(), prefRepoProvider.get(), appDelegateProvider.get());
  }

  public static Core_Factory create(Provider<Context> contextProvider,
      Provider<SDKConfig> configProvider, Provider<SojoRoutingClient> routingClientProvider,
      Provider<PreferencesRepository> prefRepoProvider,
      Provider<AppDelegate> appDelegateProvider) {
    return new Core_Factory(contextProvider, configProvider, routingClientProvider, prefRepoProvider, appDelegateProvider);
  }

  /**
   * Lets callers that already hold the five values build a Core without going through providers.
   */
  public static Core newInstance(Context context, SDKConfig config, SojoRoutingClient routingClient,
      PreferencesRepository prefRepo, AppDelegate appDelegate) {
    return new Core(context, config, routingClient, prefRepo, appDelegate);
  }
}
