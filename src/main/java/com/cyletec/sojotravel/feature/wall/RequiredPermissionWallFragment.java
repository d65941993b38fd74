/*
 * Shows a non-cancelable dialog listing the location and motion permissions, with pointers on the
 * ones the app still needs. Its button opens the app's system settings page. Companion.show keeps
 * at most one wall under TAG. It reuses a wall that is already showing by switching its type;
 * otherwise it shows a new one whose type travels in the arguments. onViewCreated reads that type
 * back, and setDialogType then updates the pointers and tracks an analytics screen.
 */
package com.cyletec.sojotravel.feature.wall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyletec.analytics.Analytics;
import com.cyletec.core.achitecture.base.DialogDaggerFragment;
import com.cyletec.core.widget.PointerItemView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * Permission wall fragment.
 */
public final class RequiredPermissionWallFragment extends DialogDaggerFragment {
    /**
     * Companion object of this fragment.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Tag of this fragment.
     */
    private static final String TAG = "RequiredPermissionWallFragment";
    /**
     * Request code that the navigator receives together with the settings intent.
     */
    private static final int REQUEST_CODE = 6969;
    /**
     * Arguments key that newInstance writes the DialogType under and onViewCreated reads back.
     */
    private static final String TYPE_KEY = "type";
    /**
     * Holds LOCATION until onViewCreated applies the type from the arguments, so getDialogType
     * returns LOCATION before that point.
     */
    private DialogType dialogType = DialogType.LOCATION;

    public final DialogType getDialogType() {
        return dialogType;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Untitled dialog styled with the core DialogTheme.
        setStyle(STYLE_NO_TITLE, com.cyletec.core.R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // attachToRoot is false because the fragment attaches the returned view itself.
        return layoutInflater.inflate(com.cyletec.core.R.layout.fragment_permision_wall, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // The type comes only from the arguments. A fragment built without newInstance, or holding
        // a non-DialogType value, throws IllegalArgumentException here instead of showing a wall
        // with nothing pointed.
        Serializable serializable = null;
        DialogType type = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            serializable = arguments.getSerializable(TYPE_KEY);
        }
        if (serializable instanceof DialogType) {
            type = (DialogType) serializable;
        }
        if (type == null) {
            throw new IllegalArgumentException();
        }
        // Runs after super.onViewCreated, once the view exists, because setDialogType finds its
        // items through getView().
        setDialogType(type);
        ((Button) getView().findViewById(com.cyletec.core.R.id.button_set_permissions)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Opens the app's system settings page so the user can grant the permissions
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Uri.fromParts with a null fragment gives the URI package:<package name>, which
                // selects this app's own settings page.
                intent.setData(Uri.fromParts("package", getNavigator().getAppContext().getPackageName(), null));
                // Launched for a result under REQUEST_CODE through the navigator, not directly
                // from the fragment.
                getNavigator().startActivityFromFragmentForResult(intent, REQUEST_CODE);
            }
        });
    }

    /**
     * Stores the type, points each of the two items according to whether that permission is
     * needed, and tracks one screen per type. For example, MOTION points only the motion item and
     * tracks onboarding_wall_activity. It calls getView(), so it needs the fragment's view to
     * exist, as in onViewCreated or on a wall that show finds already showing.
     */
    public final void setDialogType(DialogType value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        dialogType = value;
        switch (value) {
            case LOCATION:
                ((PointerItemView) getView().findViewById(com.cyletec.core.R.id.item_permission_location)).setPointed(true);
                ((PointerItemView) getView().findViewById(com.cyletec.core.R.id.item_permission_motion)).setPointed(false);
                Analytics.INSTANCE.trackScreen("onboarding_wall_location");
                return;
            case MOTION:
                ((PointerItemView) getView().findViewById(com.cyletec.core.R.id.item_permission_location)).setPointed(false);
                ((PointerItemView) getView().findViewById(com.cyletec.core.R.id.item_permission_motion)).setPointed(true);
                Analytics.INSTANCE.trackScreen("onboarding_wall_activity");
                return;
            case LOCATION_AND_MOTION:
                ((PointerItemView) getView().findViewById(com.cyletec.core.R.id.item_permission_location)).setPointed(true);
                ((PointerItemView) getView().findViewById(com.cyletec.core.R.id.item_permission_motion)).setPointed(true);
                Analytics.INSTANCE.trackScreen("onboarding_wall_both");
                return;
            default:
        }
    }

    /**
     * The permissions the wall asks for. It is stored in the arguments as a Serializable, which
     * Java enums are.
     */
    public enum DialogType {
        LOCATION,
        MOTION,
        LOCATION_AND_MOTION
    }

    /**
     * Companion object of this fragment.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Puts the type in the arguments and sets the dialog non-cancelable, so back presses and
         * outside taps don't close it. Only dismiss or the host removes it.
         */
        private final RequiredPermissionWallFragment newInstance(DialogType dialogType) {
            RequiredPermissionWallFragment requiredPermissionWallFragment = new RequiredPermissionWallFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(RequiredPermissionWallFragment.TYPE_KEY, dialogType);
            requiredPermissionWallFragment.setArguments(bundle);
            requiredPermissionWallFragment.setCancelable(false);
            return requiredPermissionWallFragment;
        }

        /**
         * Looks the wall up by TAG and dismisses it while allowing state loss, so the call also
         * works after the host has saved its state. If no DialogFragment is found under TAG,
         * nothing happens.
         */
        public final void dismiss(FragmentManager fragmentManager) {
            Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
            DialogFragment dialogFragment = null;
            Fragment fragment = fragmentManager.findFragmentByTag(RequiredPermissionWallFragment.TAG);
            if (fragment instanceof DialogFragment) {
                dialogFragment = (DialogFragment) fragment;
            }
            if (dialogFragment != null) {
                dialogFragment.dismissAllowingStateLoss();
            }
        }

        /**
         * When a wall under TAG reports isShowing(), only its type is switched in place.
         * Otherwise, including when a found wall is not showing, a new wall is shown under TAG
         * while allowing state loss.
         */
        public final void show(FragmentManager fragmentManager, DialogType dialogType) {
            Intrinsics.checkParameterIsNotNull(fragmentManager, "manager");
            Intrinsics.checkParameterIsNotNull(dialogType, "type");
            RequiredPermissionWallFragment requiredPermissionWallFragment = null;
            Fragment fragment = fragmentManager.findFragmentByTag(RequiredPermissionWallFragment.TAG);
            if (fragment instanceof RequiredPermissionWallFragment) {
                requiredPermissionWallFragment = (RequiredPermissionWallFragment) fragment;
            }
            if (requiredPermissionWallFragment == null || !requiredPermissionWallFragment.isShowing()) {
                newInstance(dialogType).showAllowingStateLoss(fragmentManager, RequiredPermissionWallFragment.TAG);
            } else {
                requiredPermissionWallFragment.setDialogType(dialogType);
            }
        }
    }
}
