/*
 * Base fragment that keeps a second lifecycle owner and view-model store scoped to the current app
 * mode, next to the fragment's own. On an app-mode broadcast, both are torn down, the view models
 * are rebuilt and a new owner starts at the fragment's current state. Lifecycle callbacks mirror
 * their state into the app-mode owner and add show/hide, visibility and app foreground/background
 * hooks for subclasses. onViewCreated registers both broadcast receivers and fixes the order in
 * which the view models are built and observed; onHiddenChanged passes hidden changes down to
 * child fragments.
 */
package com.cyletec.core.achitecture.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Lifecycle.State;

import com.cyletec.core.achitecture.arch.appmode.AppModeLifeCycleOwner;
import com.cyletec.core.achitecture.arch.appmode.AppModeViewModelStore;
import com.cyletec.core.achitecture.fragment.nav.ConsumeBackPressed;
import com.cyletec.core.achitecture.navigator.Navigator;
import com.cyletec.core.achitecture.navigator.NavigatorImpl;
import com.cyletec.core.achitecture.navigator.SelfAnimatedFragment;
import com.cyletec.core.common.dialog.DialogManager;
import com.cyletec.core.common.dialog.DialogManagerImpl;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.data.model.AppMode;
import com.cyletec.core.data.model.AppState;
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public abstract class BaseFragment extends Fragment implements ConsumeBackPressed,
        SelfAnimatedFragment {

    /**
     * Built lazily on first access and reused; both helpers are bound to this fragment.
     */
    private final Lazy<DialogManagerImpl> dialogManager = LazyKt.lazy(() -> new DialogManagerImpl(BaseFragment.this));
    private final Lazy<NavigatorImpl> navigator = LazyKt.lazy(() -> new NavigatorImpl(BaseFragment.this));
    /**
     * Not final: onAppModeChange and setAppModeLifeCycleOwner replace it, so callers should fetch
     * it through the getter each time instead of caching it.
     */
    private AppModeLifeCycleOwner appModeLifeCycleOwner;

    private final AppModeViewModelStore appModeViewModelStore = new AppModeViewModelStore();

    public FeatureModuleViewModelFactory factory;
    public CoreViewModelFactory coreFactory;

    /**
     * Receives the AppStateAction broadcast. An AppState value other than the three cases does
     * nothing.
     */
    private final Function1<AppState, Unit> appStateReceiver = it -> {
        switch (it) {
            case FOREGROUND:
                onAppForeground();
                break;
            case FOREGROUND_AFTER_CONFIG_CHANGED:
                // After a configuration change, the launch intent is started before all activities
                // are finished, so the app is relaunched fresh before the subclass hook runs.
                getNavigator().startLaunchIntent();
                getNavigator().finishAllActivity();
                onAppForegroundAfterConfigChanged();
                break;
            case BACKGROUND:
                onAppBackground();
        }
        return Unit.INSTANCE;
    };

    public BaseFragment() {
        this.appModeLifeCycleOwner = new AppModeLifeCycleOwner();
    }

    protected final AppModeLifeCycleOwner getAppModeLifeCycleOwner() {
        return this.appModeLifeCycleOwner;
    }

    protected final AppModeViewModelStore getAppModeViewModelStore() {
        return this.appModeViewModelStore;
    }

    @Override
    public boolean getCanGoBack() {
        return true;
    }

    public final CoreViewModelFactory getCoreFactory() {
        CoreViewModelFactory coreViewModelFactory = this.coreFactory;
        if (coreViewModelFactory != null) {
            return coreViewModelFactory;
        }
        Intrinsics.throwUninitializedPropertyAccessException("coreFactory");
        throw null;
    }

    public final DialogManager getDialogManager() {
        return this.dialogManager.getValue();
    }

    public final FeatureModuleViewModelFactory getFactory() {
        FeatureModuleViewModelFactory featureModuleViewModelFactory = this.factory;
        if (featureModuleViewModelFactory != null) {
            return featureModuleViewModelFactory;
        }
        Intrinsics.throwUninitializedPropertyAccessException("factory");
        throw null;
    }

    protected final Navigator getNavigator() {
        return this.navigator.getValue();
    }

    public void onAppBackground() {
    }

    public void onAppForeground() {
    }

    public void onAppForegroundAfterConfigChanged() {
    }

    /**
     * The order matters: the old owner is destroyed and the store cleared, so onInitViewModel
     * builds new view models into an empty store. Only then is a new owner created at the
     * fragment's current lifecycle state, for example RESUMED, so the observers added in
     * onObserveVMAppModeNotification become active right away.
     */
    public void onAppModeChange(AppMode appMode) {
        this.appModeLifeCycleOwner.setState(State.DESTROYED);
        this.appModeViewModelStore.clear();
        onInitViewModel();
        Lifecycle lifecycle = getLifecycle();
        State currentState = lifecycle.getCurrentState();
        this.appModeLifeCycleOwner = new AppModeLifeCycleOwner(currentState);
        onObserveVMAppModeNotification();
    }

    @Override
    public Boolean onBackPressed() {
        return Boolean.valueOf(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden false means the fragment became visible, so it maps to onShow; true maps to
        // onHide.
        if (!hidden) {
            onShow();
        } else {
            onHide();
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        // Each child gets the same hidden value, so nested base fragments also run their onShow or
        // onHide; null entries in the list are skipped.
        for (Fragment fragment : childFragmentManager.getFragments()) {
            if (fragment != null) {
                fragment.onHiddenChanged(hidden);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The app-mode owner and store are released before super.onDestroy, so app-mode observers
        // stop before the fragment finishes being destroyed.
        this.appModeLifeCycleOwner.setState(State.DESTROYED);
        this.appModeViewModelStore.clear();
        super.onDestroy();
    }

    public void onHide() {
    }

    public void onInitViewModel() {
    }

    public void onInvisibleToUser() {
    }

    public void onObserveVMAppModeNotification() {
    }

    public void onObserverVMNotification() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing moves the app-mode owner back to STARTED. onInvisibleToUser runs here only when
        // the visible hint is true.
        this.appModeLifeCycleOwner.setState(State.STARTED);
        if (getUserVisibleHint()) {
            onInvisibleToUser();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onVisibleToUser runs here only when the visible hint is already true; setUserVisibleHint
        // covers hint changes made after this point.
        this.appModeLifeCycleOwner.setState(State.RESUMED);
        if (getUserVisibleHint()) {
            onVisibleToUser();
        }
    }

    public void onShow() {
    }

    @Override
    public void onStart() {
        super.onStart();
        this.appModeLifeCycleOwner.setState(State.STARTED);
        // A hidden fragment gets onShow from onHiddenChanged when it is unhidden, not here, so
        // onShow is not called for a fragment the user cannot see.
        if (!isHidden()) {
            onShow();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping moves the app-mode owner down to CREATED; onHide follows the same hidden rule
        // as onShow in onStart.
        this.appModeLifeCycleOwner.setState(State.CREATED);
        if (!isHidden()) {
            onHide();
        }
    }

    public void onUIVisibleAndResumed() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View models are built before the owner is moved to STARTED and before any observer hook
        // runs, so the observers attach to view models that already exist.
        onInitViewModel();
        this.appModeLifeCycleOwner.setState(State.STARTED);
        // Both receivers are registered with this fragment as the owner: one for app-mode changes,
        // one for app foreground and background state.
        LocalBroadcastCenter.INSTANCE.register(this, "vibe.event.appMode.change",
                new ViewCreatedReceiver());
        onObserverVMNotification();
        onObserveVMAppModeNotification();
        LocalBroadcastCenter.INSTANCE.register(this, "AppStateAction", this.appStateReceiver);
        // The enter animation starts last, after all setup and registration.
        playEnterAnimation();
    }

    public void onVisibleToUser() {
    }

    @Override
    public void playEnterAnimation() {
    }

    @Override
    public void playExitAnimation() {
    }

    @Override
    public void playPopEnterAnimation() {
    }

    @Override
    public void playPopExitAnimation(Function0<Unit> callback) {
        // The default has no animation, so the callback runs at once; a null callback is skipped.
        if (callback != null) {
            callback.invoke();
        }
    }

    protected final void setAppModeLifeCycleOwner(
            AppModeLifeCycleOwner appModeLifeCycleOwner) {
        this.appModeLifeCycleOwner = appModeLifeCycleOwner;
    }

    public final void setCoreFactory(CoreViewModelFactory coreViewModelFactory) {
        this.coreFactory = coreViewModelFactory;
    }

    public final void setFactory(FeatureModuleViewModelFactory featureModuleViewModelFactory) {
        this.factory = featureModuleViewModelFactory;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is resumed, only the hint is stored, and onResume later fires
        // onVisibleToUser if it is true. This keeps the visibility hooks to resumed fragments.
        if (isResumed()) {
            if (isVisibleToUser) {
                onVisibleToUser();
            } else {
                onInvisibleToUser();
            }
        }
    }

    /**
     * Receiver for the app-mode change broadcast; the 1 passed to Lambda is its arity, matching
     * the single AppMode argument.
     */
    private final class ViewCreatedReceiver extends Lambda<Unit> implements
            Function1<AppMode, Unit> {

        ViewCreatedReceiver() {
            super(1);
        }

        @Override
        public Unit invoke(AppMode appMode) {
            onAppModeChange(appMode);
            return Unit.INSTANCE;
        }
    }
}
