/*
 * Logs every lifecycle transition of every activity, opens and closes an analytics session as
 * activities start and stop, and ties each created activity to one shared network-state LiveData.
 * When a lifecycle-owning activity is created, an observer is attached and stored per activity.
 * Each change is passed on to the activity itself if it consumes network changes, then to a
 * snackbar controller kept for activities that support one, then to its resumed fragments that
 * consume changes. Destruction detaches that observer and drops both per-activity entries, and
 * every resume refreshes all stored snackbar controllers.
 */
package com.cyletec.sojotravel.base.lifecyle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.cyletec.analytics.Analytics;
import com.cyletec.core.achitecture.network.ConsumedNetworkStateChanged;
import com.cyletec.core.achitecture.network.SnackbarNetworkStateController;
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState;
import com.cyletec.core.data.livedata.NetworkStateLiveData;
import com.cyletec.utils.annotations.GeneratedJacocoIgnore;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import timber.log.Timber;

/**
 * ActivityLifeCycleCallback Implementation to add activity lifecycle listener as a Dagger managed
 * component
 */
public final class ActivityLifeCycleCallbackImpl implements Application.ActivityLifecycleCallbacks {
    /**
     * Single source of network on/off values that every registered activity observes.
     */
    private final NetworkStateLiveData networkStateLiveData;

    /**
     * Holds the exact observer instance given to the LiveData for each activity, because
     * removeObserver needs that same instance. Entries are removed explicitly in
     * unregisterNetworkStateChanges.
     */
    private final WeakHashMap<Activity, Observer<Boolean>> mapNetworkObservers;

    /**
     * Holds entries only for activities that implement SupportSnackBarNetworkState. The observer
     * reads this map on each change, so removing an entry stops snackbar updates for that
     * activity.
     */
    private final WeakHashMap<Activity, SnackbarNetworkStateController> mapNetworkPopUpControllers;

    public ActivityLifeCycleCallbackImpl(NetworkStateLiveData networkStateLiveData) {
        Intrinsics.checkParameterIsNotNull(networkStateLiveData, "networkStateLiveData");
        this.networkStateLiveData = networkStateLiveData;
        this.mapNetworkObservers = new WeakHashMap<>();
        this.mapNetworkPopUpControllers = new WeakHashMap<>();
    }

    public static void mapNetworkObservers$annotations() {
    }

    public static void mapNetworkPopUpControllers$annotations() {
    }

    /**
     * Called by registerNetworkStateChanges only when the activity has no controller stored yet.
     * Each call builds a new controller bound to the given activity.
     */
    @GeneratedJacocoIgnore
    public final SnackbarNetworkStateController createNetworkPopUpController(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        return new SnackbarNetworkStateController(activity);
    }

    /**
     * Returns the map itself, so callers see and can change the same entries the callbacks use.
     */
    public final WeakHashMap<Activity, Observer<Boolean>> getMapNetworkObservers() {
        return this.mapNetworkObservers;
    }

    /**
     * Returns the live map that the observer reads on every network change.
     */
    public final WeakHashMap<Activity, SnackbarNetworkStateController>
    getMapNetworkPopUpControllers() {
        return this.mapNetworkPopUpControllers;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        StringBuilder sb = new StringBuilder();
        sb.append("Activity ");
        Class<?> cls = activity.getClass();
        sb.append(cls.getSimpleName());
        sb.append(" onCreated");
        Timber.d(sb.toString());
        registerNetworkStateChanges(activity);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        StringBuilder sb = new StringBuilder();
        sb.append("Activity ");
        Class<?> cls = activity.getClass();
        sb.append(cls.getSimpleName());
        sb.append(" onDestroyed");
        Timber.d(sb.toString());
        unregisterNetworkStateChanges(activity);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        StringBuilder sb = new StringBuilder();
        sb.append("Activity ");
        Class<?> cls = activity.getClass();
        sb.append(cls.getSimpleName());
        sb.append(" onPaused");
        Timber.d(sb.toString());
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        StringBuilder sb = new StringBuilder();
        sb.append("Activity ");
        Class<?> cls = activity.getClass();
        sb.append(cls.getSimpleName());
        sb.append(" onResumed");
        Timber.d(sb.toString());
        Iterator<Map.Entry<Activity, SnackbarNetworkStateController>> it =
                this.mapNetworkPopUpControllers.entrySet().iterator();
        while (it.hasNext()) {
            // Lets each controller re-apply the network state it was last given, since a
            // snackbar's view may have been rebuilt while the activity was away.
            it.next().getValue().onRefreshState();
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(bundle, "outState");
        StringBuilder sb = new StringBuilder();
        sb.append("Activity ");
        Class<?> cls = activity.getClass();
        sb.append(cls.getSimpleName());
        sb.append(" onSaveInstanceState");
        Timber.d(sb.toString());
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        StringBuilder sb = new StringBuilder();
        sb.append("Activity ");
        Class<?> cls = activity.getClass();
        sb.append(cls.getSimpleName());
        sb.append(" onStarted");
        Timber.d(sb.toString());
        Analytics.INSTANCE.withTracker(Analytics.ETracker.VIBE).onStartSession(activity);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        StringBuilder sb = new StringBuilder();
        sb.append("Activity ");
        Class<?> cls = activity.getClass();
        sb.append(cls.getSimpleName());
        sb.append(" onStopped");
        Timber.d(sb.toString());
        Analytics.INSTANCE.withTracker(Analytics.ETracker.VIBE).onStopSession();
    }

    /**
     * Does nothing for activities that are not LifecycleOwners. Such activities get neither an
     * observer nor a controller.
     */
    public final void registerNetworkStateChanges(final Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        if (activity instanceof LifecycleOwner) {
            // The null check keeps any existing controller when the same activity is registered
            // again.
            if ((activity instanceof SupportSnackBarNetworkState) &&
                    this.mapNetworkPopUpControllers.get(activity) == null) {
                this.mapNetworkPopUpControllers.put(activity, createNetworkPopUpController(activity));
            }
            // The observer captures the activity and notifies up to three kinds of consumers, in a
            // fixed order, for every value.
            final Observer<Boolean> observer = new Observer<Boolean>() {
                @Override
                public final void onChanged(Boolean enabled) {
                    Activity sourceActivity = activity;
                    // Casts only when the activity implements the consumer interface. Otherwise
                    // the activity step is skipped.
                    ConsumedNetworkStateChanged consumedNetworkStateChanged = (ConsumedNetworkStateChanged)
                            (!(sourceActivity instanceof ConsumedNetworkStateChanged) ? null : sourceActivity);
                    if (consumedNetworkStateChanged != null) {
                        Intrinsics.checkExpressionValueIsNotNull(enabled, "enabled");
                        consumedNetworkStateChanged.onNetworkStateChanged(enabled.booleanValue());
                    }
                    // The controller is looked up on every change instead of being captured once,
                    // so one removed by unregister is no longer notified.
                    SnackbarNetworkStateController snackbarNetworkStateController =
                            ActivityLifeCycleCallbackImpl.this.getMapNetworkPopUpControllers().get(activity);
                    if (snackbarNetworkStateController != null) {
                        Intrinsics.checkExpressionValueIsNotNull(enabled, "enabled");
                        snackbarNetworkStateController.onNetworkStateChanged(enabled.booleanValue());
                    }
                    Activity hostActivity = activity;
                    // Fragment forwarding needs the support fragment manager, so plain activities
                    // skip it.
                    if (hostActivity instanceof FragmentActivity) {
                        FragmentManager supportFragmentManager =
                                ((FragmentActivity) hostActivity).getSupportFragmentManager();
                        Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "activity.supportFragmentManager");
                        // This list holds only fragments of this manager, so nested child
                        // fragments are not visited.
                        Iterable<Fragment> iterable = supportFragmentManager.getFragments();
                        Intrinsics.checkExpressionValueIsNotNull(iterable, "activity.supportFragmentManager.fragments");
                        ArrayList<Fragment> activeFragments = new ArrayList<>();
                        Iterator<Fragment> fragmentIterator = iterable.iterator();
                        while (true) {
                            if (!fragmentIterator.hasNext()) {
                                break;
                            }
                            Fragment fragment = fragmentIterator.next();
                            Intrinsics.checkExpressionValueIsNotNull(fragment, "it");
                            boolean isActive;
                            // Only fragments that are both added and resumed count as active. With
                            // three fragments of which one is resumed, one fragment passes, and it
                            // is notified only if it also consumes changes.
                            if (fragment.isAdded() && fragment.isResumed()) {
                                isActive = true;
                            } else {
                                isActive = false;
                            }
                            if (isActive) {
                                activeFragments.add(fragment);
                            }
                        }
                        // Forward the state to the active fragments that consume it
                        Iterator<ConsumedNetworkStateChanged> consumerIterator = CollectionsKt.filterIsInstance(activeFragments, ConsumedNetworkStateChanged.class)
                                .iterator();
                        while (consumerIterator.hasNext()) {
                            ConsumedNetworkStateChanged fragmentConsumer =
                                    consumerIterator.next();
                            Intrinsics.checkExpressionValueIsNotNull(enabled, "enabled");
                            fragmentConsumer.onNetworkStateChanged(enabled.booleanValue());
                        }
                    }
                }
            };
            // The observation is tied to the activity's lifecycle, so LiveData delivers values
            // only while the activity is at least started. It also sends the latest value when the
            // activity becomes active.
            this.networkStateLiveData.observe((LifecycleOwner) activity, observer);
            // The observer is stored so that unregisterNetworkStateChanges can detach this same
            // instance later.
            this.mapNetworkObservers.put(activity, observer);
        }
    }

    public final void unregisterNetworkStateChanges(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // No observer is stored for activities that were skipped at registration, so the LiveData
        // is left untouched for them.
        Observer<Boolean> observer = this.mapNetworkObservers.get(activity);
        if (observer != null) {
            this.networkStateLiveData.removeObserver(observer);
        }
        // Both entries are removed unconditionally, which also drops a controller even when no
        // observer was found.
        this.mapNetworkObservers.remove(activity);
        this.mapNetworkPopUpControllers.remove(activity);
    }
}
