/*
 * Injects a MainApplication by taking one value from each of nine providers and writing it into
 * the instance. The first five values are typed DispatchingAndroidInjector objects handed to
 * DaggerApplication_MembersInjector, followed by the setInjected step. The last four are written
 * straight into MainApplication's own fields through the static inject helpers. Build the injector
 * with create or the constructor, then call injectMembers once the application object exists.
 * Providers are kept for the injector's whole life and are only asked for values inside
 * injectMembers.
 */
package com.cyletec.sojotravel;

import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;

import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.sojotravel.base.lifecyle.ActivityLifeCycleCallbackImpl;

import dagger.MembersInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MainApplication_MembersInjector implements MembersInjector<MainApplication> {
  /**
   * Supplies the injector that dagger.android uses for activities; the next four fields do the
   * same for receivers, framework fragments, services and content providers.
   */
  private final Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

  private final Provider<DispatchingAndroidInjector<BroadcastReceiver>>
      broadcastReceiverInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider;

  private final Provider<DispatchingAndroidInjector<ContentProvider>>
      contentProviderInjectorProvider;

  /**
   * The four providers from here down feed MainApplication's own fields rather than the
   * DaggerApplication base ones.
   */
  private final Provider<FlavorApplication> flavorApplicationProvider;

  private final Provider<ActivityLifeCycleCallbackImpl>
      activityLifeCycleCallbackProvider;

  private final Provider<ApplicationStateHandler> appStateHandlerProvider;

  private final Provider<PreferencesRepository> prefsProvider;

  /**
   * Only stores the providers; no dependency is resolved until injectMembers calls get.
   */
  public MainApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<DispatchingAndroidInjector<BroadcastReceiver>> broadcastReceiverInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider,
      Provider<DispatchingAndroidInjector<ContentProvider>> contentProviderInjectorProvider,
      Provider<FlavorApplication> flavorApplicationProvider,
      Provider<ActivityLifeCycleCallbackImpl> activityLifeCycleCallbackProvider,
      Provider<ApplicationStateHandler> appStateHandlerProvider,
      Provider<PreferencesRepository> prefsProvider) {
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
   * Static factory that forwards its arguments to the constructor in the same order, so swapping
   * two arguments of the same type would silently mix up the providers.
   */
  public static MembersInjector<MainApplication> create(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<DispatchingAndroidInjector<BroadcastReceiver>> broadcastReceiverInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider,
      Provider<DispatchingAndroidInjector<ContentProvider>> contentProviderInjectorProvider,
      Provider<FlavorApplication> flavorApplicationProvider,
      Provider<ActivityLifeCycleCallbackImpl> activityLifeCycleCallbackProvider,
      Provider<ApplicationStateHandler> appStateHandlerProvider,
      Provider<PreferencesRepository> prefsProvider) {
    return new MainApplication_MembersInjector(activityInjectorProvider, broadcastReceiverInjectorProvider, fragmentInjectorProvider, serviceInjectorProvider, contentProviderInjectorProvider, flavorApplicationProvider, activityLifeCycleCallbackProvider, appStateHandlerProvider, prefsProvider);
  }

  /**
   * Writes the field directly with no null check, so MainApplication's field must be visible in
   * this package.
   */
  public static void injectActivityLifeCycleCallback(MainApplication instance,
      ActivityLifeCycleCallbackImpl activityLifeCycleCallback) {
    instance.activityLifeCycleCallback = activityLifeCycleCallback;
  }

  public static void injectAppStateHandler(MainApplication instance,
      ApplicationStateHandler appStateHandler) {
    instance.appStateHandler = appStateHandler;
  }

  /**
   * Stores whatever the caller passes, including null; nothing here checks the value.
   */
  public static void injectFlavorApplication(MainApplication instance,
      FlavorApplication flavorApplication) {
    instance.flavorApplication = flavorApplication;
  }

  /**
   * Same direct field write as the other helpers; the prefs field receives the repository as
   * given.
   */
  public static void injectPrefs(MainApplication instance, PreferencesRepository prefs) {
    instance.prefs = prefs;
  }

  /**
   * Each provider's get() is called once per call, in this order. The five typed injectors and the
   * setInjected call run before the app's own fields, which are set last.
   */
  @Override
  public void injectMembers(MainApplication instance) {
    DaggerApplication_MembersInjector.injectActivityInjector(instance, activityInjectorProvider.get());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(instance, broadcastReceiverInjectorProvider.get());
    DaggerApplication_MembersInjector.injectFragmentInjector(instance, fragmentInjectorProvider.get());
    DaggerApplication_MembersInjector.injectServiceInjector(instance, serviceInjectorProvider.get());
    DaggerApplication_MembersInjector.injectContentProviderInjector(instance, contentProviderInjectorProvider.get());
    // Calls DaggerApplication's setInjected through its generated helper, which dagger.android
    // uses to record that injection has already happened.
    DaggerApplication_MembersInjector.injectSetInjected(instance);
    // The application's own fields are filled only after the base-class steps, so code run by
    // those steps cannot rely on these four being set yet.
    injectFlavorApplication(instance, flavorApplicationProvider.get());
    injectActivityLifeCycleCallback(instance, activityLifeCycleCallbackProvider.get());
    injectAppStateHandler(instance, appStateHandlerProvider.get());
    injectPrefs(instance, prefsProvider.get());
  }
}
