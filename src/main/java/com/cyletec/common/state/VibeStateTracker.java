package com.cyletec.common.state;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.cyletec.AuthCredentialsStore;
import com.cyletec.GeoUtils;
import com.cyletec.PermissionUtils;
import com.cyletec.SdkEventDispatcher;
import com.cyletec.internal.SettingsStore;
import com.cyletec.model.api.VibeState;
import com.cyletec.model.api.VibeStateError;
import com.cyletec.model.api.VibeStateWarning;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.Set;

/**
 * The VibeStateTracker is responsible for tracking the state of the Vibe SDK.
 * It provides information about presence and absence of errors and warnings.
 */
public class VibeStateTracker {
    /**
     * Errors and warnings are each guarded by a lock on their own set; only getState holds both,
     * always taking errors before warnings.
     */
    private final Set<VibeStateError> errors = new HashSet<>();
    private final Set<VibeStateWarning> warnings = new HashSet<>();
    /**
     * Checkers are only ever added; every refresh runs each of them.
     */
    private final Set<ContextChecker> listeners = new HashSet<>();

    private final SdkEventDispatcher stateNotifier;
    private final SettingsStore stateProvider;
    private final AuthCredentialsStore registrationStatus;

    /**
     * Listener that runs additional checks when the state is refreshed
     */
    public interface ContextChecker {
        void check(Context context);
    }

    public VibeStateTracker(SdkEventDispatcher stateNotifier,
                            SettingsStore stateProvider,
                            AuthCredentialsStore registrationStatus) {
        this.stateNotifier = stateNotifier;
        this.stateProvider = stateProvider;
        this.registrationStatus = registrationStatus;

        // Every emission publishes a state change, whether the active flag is true or false; the
        // subscription is never disposed here.
        stateProvider.observeActive()
                .observeOn(Schedulers.io())
                .flatMapCompletable(b -> notifyOnChange(stateNotifier, b))
                .subscribe();
    }

    private static CompletableSource notifyOnChange(SdkEventDispatcher dispatcher,
                                                    Boolean b) throws Exception {
        return Completable.fromAction(() -> notifyStateChanged(dispatcher));
    }

    private static void notifyStateChanged(SdkEventDispatcher dispatcher) throws Exception {
        dispatcher.publishByName("STATE_CHANGE_OCCURRED");
    }

    /**
     * Get the current Vibe state
     * @return the current Vibe state
     */
    public VibeState getState() {
        // Same lock order as the fields: errors first, then warnings.
        synchronized (errors) {
            synchronized (warnings) {
                VibeState state = new VibeState(
                        registrationStatus.hasCredentials(),
                        stateProvider.isActive(),
                        stateProvider.getMonitoringStrategy(),
                        errors,
                        warnings);
                state.isRegistered();
                state.isActive();
                return state;
            }
        }
    }

    /**
     * Re-check the SDK status conditions
     *
     * @param context context used for the permission and location checks
     */
    public void refreshState(Context context) {
        // first check for registration
        if (registrationStatus.hasCredentials()) {
            clearError(VibeStateError.NOT_REGISTERED);
        } else {
            // Without credentials the method returns early, so permission, location and checker
            // results keep their last values until a refresh with credentials.
            addError(VibeStateError.NOT_REGISTERED);
            return;
        }

        // check for location permission
        if (PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            clearError(VibeStateError.LOCATION_PERMISSION_MISSING);
            // check Android 10 background location permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    // no warning
                    clearWarning(VibeStateWarning.LOCATION_PERMISSION_WHILST_USING_APP);
                } else {
                    // background location permission is recommended but not mandatory
                    addWarning(VibeStateWarning.LOCATION_PERMISSION_WHILST_USING_APP);
                }
            }

            // Reached only with fine location granted; without it LOCATION_DISABLED keeps its
            // previous value.
            if (GeoUtils.isLocationEnabled(context)) {
                clearError(VibeStateError.LOCATION_DISABLED);
            } else {
                addError(VibeStateError.LOCATION_DISABLED);
            }
        } else {
            addError(VibeStateError.LOCATION_PERMISSION_MISSING);
        }

        // Checkers run while the listeners lock is held, so addListener on another thread waits
        // until every check has returned.
        synchronized (listeners) {
            for (ContextChecker l : listeners) {
                l.check(context);
            }
        }
    }

    public void addListener(ContextChecker checker) {
        synchronized (listeners) {
            listeners.add(checker);
        }
    }

    /**
     * Clears the error in the list and sends out a status update if it was present.
     *
     * @param error to clear
     */
    public void clearError(VibeStateError error) {
        synchronized (errors) {
            // Publishes only when the set actually changed, so clearing an absent error sends
            // nothing.
            if (errors.remove(error)) {
                stateNotifier.publishByName("STATE_CHANGE_OCCURRED");
            }
        }
    }

    public void clearWarning(VibeStateWarning warning) {
        synchronized (warnings) {
            if (warnings.remove(warning)) {
                stateNotifier.publishByName("STATE_CHANGE_OCCURRED");
            }
        }
    }

    /**
     * Add error and notify about updated status.
     *
     * @param error to add
     */
    public void addError(VibeStateError error) {
        synchronized (errors) {
            // A duplicate add leaves the set unchanged and publishes nothing.
            if (errors.add(error)) {
                stateNotifier.publishByName("STATE_CHANGE_OCCURRED");
            }
        }
    }

    public void addWarning(VibeStateWarning warning) {
        synchronized (warnings) {
            if (warnings.add(warning)) {
                stateNotifier.publishByName("STATE_CHANGE_OCCURRED");
            }
        }
    }
}
