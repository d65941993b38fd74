/*
 * Turns the Vibe SDK's reported errors and warnings into app-level SojoIssue values, compares them
 * with the set seen on the previous refresh, and tells a listener what appeared, what went away,
 * or that nothing is left. register must run before any refresh that meets a permission-related
 * error or warning, because the permission manager it creates is read during mapping. After
 * register, each local broadcast of ACTION triggers refresh through RefreshCallback. unregister
 * drops the listener and the broadcast subscription but keeps the permission manager and the last
 * snapshot.
 */
package com.cyletec.core.common.receiver.sdk;

import android.content.Context;

import com.cyletec.core.achitecture.permission.PermissionManager;
import com.cyletec.core.achitecture.permission.PermissionManagerImpl;
import com.cyletec.model.api.VibeStateError;
import com.cyletec.model.api.VibeStateWarning;
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter;
import com.cyletec.vibe.VibeSdk;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import timber.log.Timber;

public final class VibeSdkStateReceiver {
    /**
     * Broadcast name that register subscribes to; each broadcast under it causes a refresh.
     */
    public static final String ACTION = "VibeSDKStateAction";
    public static final Companion Companion = new Companion(null);
    /**
     * Issues reported on the previous dispatch; the lock for dispatchEvent and the baseline that
     * new and resolved issues are computed against.
     */
    private final HashSet<SojoIssue> lastIssues = new HashSet<>();
    private VibeSdkStateListener listener;
    private PermissionManager permissionManager;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final void refresh() {
        // Errors and warnings are read fresh from the SDK singleton on every call; a null instance
        // or set fails the not-null checks with an exception.
        VibeSdk.Instance instance = VibeSdk.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "VibeSdk.getInstance()");
        Set<VibeStateError> errors = instance.getErrors();
        Intrinsics.checkExpressionValueIsNotNull(errors, "VibeSdk.getInstance().errors");
        VibeSdk.Instance instance2 = VibeSdk.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance2, "VibeSdk.getInstance()");
        Set<VibeStateWarning> warnings = instance2.getWarnings();
        Intrinsics.checkExpressionValueIsNotNull(warnings, "VibeSdk.getInstance().warnings");
        dispatchEvent(errors, warnings);
    }

    private final void dispatchEvent(Set<VibeStateError> errors, Set<VibeStateWarning> warnings) {
        // Holding the lock on lastIssues keeps the diff and the snapshot update from interleaving
        // when refreshes overlap.
        synchronized (this.lastIssues) {
            Set<SojoIssue> issues = getIssues(errors, warnings);
            // When nothing is left, the listener gets onAllIssuesResolved instead of a diff; this
            // also fires when the previous snapshot was already empty.
            if (issues.isEmpty()) {
                VibeSdkStateListener vibeSdkStateListener = this.listener;
                if (vibeSdkStateListener != null) {
                    vibeSdkStateListener.onAllIssuesResolved();
                }
                this.lastIssues.clear();
            } else {
                // issues reported last time that are gone now
                Collection<SojoIssue> goneIssues = new ArrayList<>();
                // Example: last {A, B} and now {B, C} gives resolved {A}, then new {C} below, with
                // {B, C} passed as the full current set.
                for (SojoIssue lastIssue : this.lastIssues) {
                    if (!issues.contains(lastIssue)) {
                        goneIssues.add(lastIssue);
                    }
                }
                Set<SojoIssue> resolvedIssues = CollectionsKt.toSet(goneIssues);
                // issues not reported last time
                Collection<SojoIssue> addedIssues = new ArrayList<>();
                for (SojoIssue issue : issues) {
                    if (!this.lastIssues.contains(issue)) {
                        addedIssues.add(issue);
                    }
                }
                Set<SojoIssue> newIssues = CollectionsKt.toSet(addedIssues);
                VibeSdkStateListener vibeSdkStateListener = this.listener;
                if (vibeSdkStateListener != null) {
                    // This is called even when the current set equals the last one, in which case
                    // new and resolved are both empty.
                    vibeSdkStateListener.onIssuesUpdated(newIssues, resolvedIssues, issues);
                }
                com.cyletec.utils.extensions.common.CollectionsKt.assignValues(this.lastIssues, issues);
            }
        }
    }

    /**
     * Because the result is a set, an error and a warning that map to the same issue yield a
     * single entry, such as LOCATION_NOT_ALWAYS from both location sources.
     */
    private final Set<SojoIssue> getIssues(Set<? extends VibeStateError> errors, Set<? extends VibeStateWarning> warnings) {
        SojoIssue sojoIssue;
        Set<SojoIssue> issues = new HashSet<>();
        for (VibeStateError vibeStateError : errors) {
            switch (vibeStateError) {
                case LOCATION_DISABLED:
                    sojoIssue = SojoIssue.LOCATION_DISABLED;
                    break;
                case LOCATION_PERMISSION_MISSING:
                    PermissionManager permissionManager2 = this.permissionManager;
                    if (permissionManager2 == null) {
                        // Throws if register has not set permissionManager yet.
                        Intrinsics.throwUninitializedPropertyAccessException("permissionManager");
                    }
                    // If every required location permission is already granted, the SDK's report
                    // is dropped and adds no issue.
                    if (permissionManager2.isAllPermissionsGranted(PermissionManager.Companion.getREQUIRED_LOCATION_PERMISSIONS())) {
                        continue;
                    }
                    sojoIssue = SojoIssue.LOCATION_NOT_ALWAYS;
                    break;
                case GOOGLE_PLAY_SERVICES:
                    sojoIssue = SojoIssue.GOOGLE_PLAY_SERVICES;
                    break;
                case ACTIVITY_RECOGNITION_PERMISSION_MISSING:
                    PermissionManager permissionManager3 = this.permissionManager;
                    if (permissionManager3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("permissionManager");
                    }
                    // The motion issue is raised only while some activity-recognition permission
                    // is still missing.
                    if (permissionManager3.isAllPermissionsGranted(PermissionManager.Companion.getACTIVITY_RECOGNITION_PERMISSIONS())) {
                        continue;
                    }
                    sojoIssue = SojoIssue.MOTION_MISSING;
                    break;
                // Errors without a mapping are logged and skipped, so they never reach the
                // listener.
                default:
                    Timber.d("Not handle " + vibeStateError + " for now");
                    continue;
            }
            issues.add(sojoIssue);
        }
        for (VibeStateWarning vibeStateWarning : warnings) {
            switch (vibeStateWarning) {
                case LOCATION_PERMISSION_WHILST_USING_APP:
                    PermissionManager permissionManager4 = this.permissionManager;
                    if (permissionManager4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("permissionManager");
                    }
                    if (permissionManager4.isAllPermissionsGranted(PermissionManager.Companion.getREQUIRED_LOCATION_PERMISSIONS())) {
                        continue;
                    }
                    sojoIssue = SojoIssue.LOCATION_NOT_ALWAYS;
                    break;
                case NOTIFICATION_CHANNEL_DISABLED:
                    sojoIssue = SojoIssue.NOTIFICATION_CHANNEL_DISABLED;
                    break;
                // Unmapped warnings are likewise logged and left out of the issue set.
                default:
                    Timber.d("Not handle " + vibeStateWarning + " for now");
                    continue;
            }
            issues.add(sojoIssue);
        }
        return issues;
    }

    /**
     * Inner class, so the broadcast callback can call refresh on the enclosing receiver.
     */
    final class RefreshCallback extends Lambda implements Function0 {
        RefreshCallback() {
            super(0);
        }

        @Override
        public Object invoke() {
            onRefresh();
            return Unit.INSTANCE;
        }

        public final void onRefresh() {
            VibeSdkStateReceiver.this.refresh();
        }
    }

    public final void register(Context context, VibeSdkStateListener vibeSdkStateListener) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(vibeSdkStateListener, "listener");
        this.listener = vibeSdkStateListener;
        // The permission manager is created before subscribing, so a refresh caused by a broadcast
        // always finds it set.
        this.permissionManager = new PermissionManagerImpl(context);
        LocalBroadcastCenter.INSTANCE.register(this, ACTION, new RefreshCallback());
    }

    public final void unregister() {
        // Later direct refresh calls still diff and update the snapshot, but no one is notified.
        this.listener = null;
        LocalBroadcastCenter.INSTANCE.unregister(this);
    }
}
