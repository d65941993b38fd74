package com.cyletec.sojotravel.dagger;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;

import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.core.data.livedata.NetworkStateLiveData;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.sojotravel.ApplicationStateHandler;
import com.cyletec.sojotravel.FlavorApplication;
import com.cyletec.sojotravel.MainApplication;
import com.cyletec.sojotravel.MainApplication_MembersInjector;
import com.cyletec.sojotravel.base.lifecyle.ActivityLifeCycleCallbackImpl;
import com.cyletec.sojotravel.base.lifecyle.ActivityLifeCycleCallbackImpl_Factory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * The app's graph (AppComponent), written by hand in the form Dagger generates. It injects
 * MainApplication and, through the dispatching injectors it hands to DaggerApplication, every
 * activity, fragment, service and receiver that a module contributes. Everything from outside the
 * app comes from the CoreComponent passed to the builder.
 * <p>
 * The contributed-injector maps hold the parts whose screens are in the build; a part that comes
 * in adds its subcomponent factories to the maps below.
 */
public final class DaggerAppComponent implements AppComponent {
  private final CoreComponent coreComponent;

  private final Application application;

  private Provider<NetworkStateLiveData> provideNetworkStateLiveDataProvider;

  private Provider<ActivityLifeCycleCallbackImpl> activityLifeCycleCallbackImplProvider;

  /**
   * Private, so builder() is the only way in.
   */
  private DaggerAppComponent(CoreComponent coreComponentParam, Application applicationParam) {
    this.coreComponent = coreComponentParam;
    this.application = applicationParam;
    initialize(coreComponentParam, applicationParam);
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Every contributed injector factory keyed by the class it injects (activities, fragments,
   * services and receivers in one map, as dagger-android 2.22 has it); each
   * DispatchingAndroidInjector looks the injected object's class up here.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(0)
        .build();
  }

  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  private DispatchingAndroidInjector<BroadcastReceiver> getDispatchingAndroidInjectorOfBroadcastReceiver(
      ) {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  private DispatchingAndroidInjector<ContentProvider> getDispatchingAndroidInjectorOfContentProvider(
      ) {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  /**
   * Order matters: a provider field must be assigned before a later factory takes it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final CoreComponent coreComponentParam,
      final Application applicationParam) {
    this.provideNetworkStateLiveDataProvider = new com_cyletec_core_dagger_CoreComponent_provideNetworkStateLiveData(coreComponentParam);
    // AppScope: one callback object for the application, registered once in onCreate.
    this.activityLifeCycleCallbackImplProvider = DoubleCheck.provider(ActivityLifeCycleCallbackImpl_Factory.create(provideNetworkStateLiveDataProvider));
  }

  @Override
  public void inject(MainApplication instance) {
    injectMainApplication(instance);
  }

  /**
   * The five typed injectors and the setInjected call of DaggerApplication come first, then the
   * app's own fields.
   */
  private MainApplication injectMainApplication(MainApplication instance) {
    dagger.android.DaggerApplication_MembersInjector.injectActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
    dagger.android.DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(instance, getDispatchingAndroidInjectorOfBroadcastReceiver());
    dagger.android.DaggerApplication_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
    dagger.android.DaggerApplication_MembersInjector.injectServiceInjector(instance, getDispatchingAndroidInjectorOfService());
    dagger.android.DaggerApplication_MembersInjector.injectContentProviderInjector(instance, getDispatchingAndroidInjectorOfContentProvider());
    dagger.android.DaggerApplication_MembersInjector.injectSetInjected(instance);
    MainApplication_MembersInjector.injectFlavorApplication(instance, new FlavorApplication());
    MainApplication_MembersInjector.injectActivityLifeCycleCallback(instance, activityLifeCycleCallbackImplProvider.get());
    MainApplication_MembersInjector.injectAppStateHandler(instance, new ApplicationStateHandler());
    MainApplication_MembersInjector.injectPrefs(instance, Preconditions.checkNotNull(coreComponent.providePreferencesRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Both the CoreComponent and the Application must be supplied before build().
   */
  private static final class Builder implements AppComponent.Builder {
    private CoreComponent coreComponent;

    private Application application;

    @Override
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      Preconditions.checkBuilderRequirement(application, Application.class);
      return new DaggerAppComponent(coreComponent, application);
    }

    @Override
    public Builder coreComponent(CoreComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    @Override
    public Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }

  /**
   * Reads the network state from the CoreComponent on every get(); caching is up to the core.
   */
  private static class com_cyletec_core_dagger_CoreComponent_provideNetworkStateLiveData implements Provider<NetworkStateLiveData> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_provideNetworkStateLiveData(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public NetworkStateLiveData get() {
      return Preconditions.checkNotNull(coreComponent.provideNetworkStateLiveData(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
