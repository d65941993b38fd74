package com.cyletec.sojotravel;

import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;

import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.sojotravel.base.lifecyle.ActivityLifeCycleCallbackImpl;

import f.b_2;
import f.c.d_2;
import f.c.f_2;

import h.a.a_2;

/**
 * Fills the fields of an already constructed MainApplication from nine providers. It creates no
 * MainApplication itself.
 */
public final class MainApplication_MembersInjector implements b_2<MainApplication> {
  private final a_2<f_2<Activity>> activityInjectorProvider;

  private final a_2<f_2<BroadcastReceiver>>
      broadcastReceiverInjectorProvider;

  private final a_2<f_2<Fragment>> fragmentInjectorProvider;

  private final a_2<f_2<Service>> serviceInjectorProvider;

  private final a_2<f_2<ContentProvider>>
      contentProviderInjectorProvider;

  private final a_2<FlavorApplication> flavorApplicationProvider;

  private final a_2<ActivityLifeCycleCallbackImpl>
      activityLifeCycleCallbackProvider;

  private final a_2<ApplicationStateHandler> appStateHandlerProvider;

  private final a_2<PreferencesRepository> prefsProvider;

  /**
   * Providers are only stored here and are read when injectMembers runs, so every injection gets
   * whatever each provider returns at that moment.
   */
  public MainApplication_MembersInjector(
      a_2<f_2<Activity>> activityInjectorProvider,
      a_2<f_2<BroadcastReceiver>> broadcastReceiverInjectorProvider,
      a_2<f_2<Fragment>> fragmentInjectorProvider,
      a_2<f_2<Service>> serviceInjectorProvider,
      a_2<f_2<ContentProvider>> contentProviderInjectorProvider,
      a_2<FlavorApplication> flavorApplicationProvider,
      a_2<ActivityLifeCycleCallbackImpl> activityLifeCycleCallbackProvider,
      a_2<ApplicationStateHandler> appStateHandlerProvider,
      a_2<PreferencesRepository> prefsProvider) {
    this.activityInjectorProvider = activityInjectorProvider;
    this.broadcastReceiverInjectorProvider = broadcastReceiverInjectorProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.serviceInjectorProvider = serviceInjectorProvider;
    this.contentProviderInjectorProvider = contentProviderInjectorProvider;
    this.flavorApplicationProvider = flavorApplicationProvider;
    this.activityLifeCycleCallbackProvider = activityLifeCycleCallbackProvider;
    this.appStateHandlerProvider = appStateHandlerProvider;
    this.prefsProvider = prefsProvider;
  }

  /**
   * Takes the same nine providers in the same order as the constructor. Keep the two parameter
   * lists in step when adding a field.
   */
  public static b_2<MainApplication> create(
      a_2<f_2<Activity>> activityInjectorProvider,
      a_2<f_2<BroadcastReceiver>> broadcastReceiverInjectorProvider,
      a_2<f_2<Fragment>> fragmentInjectorProvider,
      a_2<f_2<Service>> serviceInjectorProvider,
      a_2<f_2<ContentProvider>> contentProviderInjectorProvider,
      a_2<FlavorApplication> flavorApplicationProvider,
      a_2<ActivityLifeCycleCallbackImpl> activityLifeCycleCallbackProvider,
      a_2<ApplicationStateHandler> appStateHandlerProvider,
      a_2<PreferencesRepository> prefsProvider) {
    return new MainApplication_MembersInjector(activityInjectorProvider, broadcastReceiverInjectorProvider, fragmentInjectorProvider, serviceInjectorProvider, contentProviderInjectorProvider, flavorApplicationProvider, activityLifeCycleCallbackProvider, appStateHandlerProvider, prefsProvider);
  }

  /**
   * Each static setter writes one field directly with no checks, so a null argument is stored as
   * is.
   */
  public static void injectActivityLifeCycleCallback(MainApplication instance,
      ActivityLifeCycleCallbackImpl activityLifeCycleCallback) {
    instance.activityLifeCycleCallback = activityLifeCycleCallback;
  }

  public static void injectAppStateHandler(MainApplication instance,
      ApplicationStateHandler appStateHandler) {
    instance.appStateHandler = appStateHandler;
  }

  public static void injectFlavorApplication(MainApplication instance,
      FlavorApplication flavorApplication) {
    instance.flavorApplication = flavorApplication;
  }

  public static void injectPrefs(MainApplication instance, PreferencesRepository prefs) {
    instance.prefs = prefs;
  }

  /**
   * Each provider's get() is called once per call, in this order. The five typed injectors and the
   * d_2 calls run before the app's own fields, which are set last.
   */
  @Override
  public void injectMembers(MainApplication instance) {
    d_2.a(instance, activityInjectorProvider.get());
    d_2.b(instance, broadcastReceiverInjectorProvider.get());
    d_2.d(instance, fragmentInjectorProvider.get());
    d_2.e(instance, serviceInjectorProvider.get());
    d_2.c(instance, contentProviderInjectorProvider.get());
    d_2.a(instance);
    injectFlavorApplication(instance, flavorApplicationProvider.get());
    injectActivityLifeCycleCallback(instance, activityLifeCycleCallbackProvider.get());
    injectAppStateHandler(instance, appStateHandlerProvider.get());
    injectPrefs(instance, prefsProvider.get());
  }
}
