/*
 * Shows a dialog that blocks the screen until the issue named by a WallDialogType in its
 * arguments, such as a missing permission or disabled location, is resolved. The companion creates
 * one dialog per type and tags it with the type's name, so show can skip a type that is already
 * showing and dismiss can find it later. Once the view exists, the type picks a resolver and fills
 * in the title, explanation, button and icons, and the button hands request code 1111 to that
 * resolver. On any activity result, a resolved resolver notifies the attached context's callback
 * if it has one, and the navigator then finishes the fragment.
 */
package com.cyletec.core.achitecture.permission.wall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyletec.analytics.Analytics;
import com.cyletec.core.achitecture.base.DialogDaggerFragment;
import com.cyletec.core.achitecture.permission.wall.resolver.LocationDisabledResolver;
import com.cyletec.core.achitecture.permission.wall.resolver.LocationNotAlwaysResolver;
import com.cyletec.core.achitecture.permission.wall.resolver.MotionMissingResolver;
import com.cyletec.core.achitecture.permission.wall.resolver.SimpleResolver;
import com.cyletec.core.achitecture.permission.wall.resolver.WallDialogResolver;
import com.cyletec.core.achitecture.permission.wall.resolver.WatchDogChannelDisabledResolver;

import kotlin.NoWhenBranchMatchedException;

import java.io.Serializable;

public final class WallDialogFragment extends DialogDaggerFragment {
    public static final Companion Companion = new Companion();
    private static final String TYPE_KEY = "type";
    /**
     * Passed to the resolver on each button tap; onActivityResult never compares requestCode
     * against it.
     */
    public static final int WALL_DIALOG_RESOLVER_REQUEST_CODE = 1111;
    /**
     * Set in onAttach, and null when the attached context does not implement WallDialogCallback.
     */
    private WallDialogCallback dialogCallback;
    /**
     * Assigned only in handleDialogUI, so it stays unset if the arguments carry no type;
     * onActivityResult reads it without a check.
     */
    private WallDialogResolver resolver;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Not cancelable, so back presses and outside touches cannot close the wall; only dismiss
         * or finishing the fragment removes it.
         */
        private final WallDialogFragment newInstance(WallDialogType type) {
            WallDialogFragment fragment = new WallDialogFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable(WallDialogFragment.TYPE_KEY, type);
            fragment.setArguments(arguments);
            fragment.setCancelable(false);
            return fragment;
        }

        /**
         * Each type is looked up by its name as a tag. Absent tags and fragments that are not
         * DialogFragments are skipped, and dismissAllowingStateLoss lets this run even after state
         * is saved.
         */
        public final void dismiss(FragmentManager fragmentManager, WallDialogType... types) {
            for (WallDialogType type : types) {
                Fragment fragmentByTag = fragmentManager.findFragmentByTag(type.name());
                if (!(fragmentByTag instanceof DialogFragment)) {
                    fragmentByTag = null;
                }
                DialogFragment dialogFragment = (DialogFragment) fragmentByTag;
                if (dialogFragment != null) {
                    dialogFragment.dismissAllowingStateLoss();
                }
            }
        }

        /**
         * For example, calling show(manager, MOTION_MISSING) twice finds the tag "MOTION_MISSING"
         * on the second call and, if that dialog is showing, adds nothing. A fragment with that
         * tag that is not showing is not reused: a fresh one is added under the same tag.
         */
        public final void show(FragmentManager manager, WallDialogType type) {
            Fragment fragmentByTag = manager.findFragmentByTag(type.name());
            if (!(fragmentByTag instanceof WallDialogFragment)) {
                fragmentByTag = null;
            }
            WallDialogFragment fragment = (WallDialogFragment) fragmentByTag;
            if (fragment == null || !fragment.isShowing()) {
                WallDialogFragment dialog = newInstance(type);
                dialog.showAllowingStateLoss(manager, type.name());
            }
        }
    }

    // Static forwarders of the companion's functions, for Kotlin callers (as @JvmStatic makes them).
    public static void show(FragmentManager manager, WallDialogType type) {
        Companion.show(manager, type);
    }

    public static void dismiss(FragmentManager fragmentManager, WallDialogType... types) {
        Companion.dismiss(fragmentManager, types);
    }

    public interface WallDialogCallback {
        void onWallDialogResolved(WallDialogType wallDialogType);
    }

    /**
     * Returns null when there are no arguments or the stored value is not a WallDialogType, and
     * callers then skip their work.
     */
    private final WallDialogType getDialogType() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return null;
        }
        // The literal equals TYPE_KEY, the key newInstance writes under.
        Serializable serializable = arguments.getSerializable("type");
        if (!(serializable instanceof WallDialogType)) {
            serializable = null;
        }
        return (WallDialogType) serializable;
    }

    private final void handleDialogUI(WallDialogType dialogType) {
        WallDialogResolver wallDialogResolver;
        // Each type maps to its own resolver, built with this fragment as host. The default branch
        // is reached only by a constant not listed here.
        switch (dialogType) {
            case LOCATION_AND_MOTION_MISSING:
                wallDialogResolver = new SimpleResolver(this);
                break;
            case NOTIFICATION_CHANNEL_DISABLED:
                wallDialogResolver = new WatchDogChannelDisabledResolver(this);
                break;
            case LOCATION_NOT_ALWAYS:
                wallDialogResolver = new LocationNotAlwaysResolver(this);
                break;
            case LOCATION_DISABLED:
                wallDialogResolver = new LocationDisabledResolver(this);
                break;
            case MOTION_MISSING:
                wallDialogResolver = new MotionMissingResolver(this);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        this.resolver = wallDialogResolver;
        // getView() is non-null here because the only caller is onViewCreated.
        TextView tv_wall_title = (TextView) getView().findViewById(com.cyletec.core.R.id.tv_wall_title);
        tv_wall_title.setText(getResourceProvider().getString(dialogType.getTitleTextResId()));
        TextView tv_wall_explanation = (TextView) getView().findViewById(com.cyletec.core.R.id.tv_wall_explanation);
        tv_wall_explanation.setText(getResourceProvider().getString(dialogType.getExplanationTextResId()));
        Button btn_action = (Button) getView().findViewById(com.cyletec.core.R.id.btn_action);
        btn_action.setText(getResourceProvider().getString(dialogType.getActionTextResId()));
        Button button = (Button) getView().findViewById(com.cyletec.core.R.id.btn_action);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The resolver is read at click time; the request code lets it start a screen
                // whose result lands in onActivityResult.
                resolver.onActionClicked(WALL_DIALOG_RESOLVER_REQUEST_CODE);
            }
        });
        // Only icon arrays of length 1 or 2 are handled. Length 1 hides the second icon and the
        // divider. Length 2 shows both. Any other length leaves the inflated layout as is.
        if (dialogType.getIconRes().length == 1) {
            ((ImageView) getView().findViewById(com.cyletec.core.R.id.iv_icon1)).setImageResource(dialogType.getIconRes()[0]);
            ImageView iv_icon2 = (ImageView) getView().findViewById(com.cyletec.core.R.id.iv_icon2);
            iv_icon2.setVisibility(View.GONE);
            View v_divider = getView().findViewById(com.cyletec.core.R.id.v_divider);
            v_divider.setVisibility(View.GONE);
        } else if (dialogType.getIconRes().length == 2) {
            ((ImageView) getView().findViewById(com.cyletec.core.R.id.iv_icon1)).setImageResource(dialogType.getIconRes()[0]);
            ((ImageView) getView().findViewById(com.cyletec.core.R.id.iv_icon2)).setImageResource(dialogType.getIconRes()[1]);
            ImageView iv_icon2 = (ImageView) getView().findViewById(com.cyletec.core.R.id.iv_icon2);
            iv_icon2.setVisibility(View.VISIBLE);
            View v_divider = getView().findViewById(com.cyletec.core.R.id.v_divider);
            v_divider.setVisibility(View.VISIBLE);
        }
        // Tracked each time the view is created, so recreating the view reports the screen again.
        Analytics.INSTANCE.withTracker(Analytics.ETracker.VIBE).trackScreen(dialogType.getScreenName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are ignored, and every result rechecks the resolver. If it is
        // still unresolved, the wall stays open.
        WallDialogResolver wallDialogResolver = this.resolver;
        if (wallDialogResolver.isResolved()) {
            WallDialogType dialogType = getDialogType();
            if (dialogType != null) {
                WallDialogCallback wallDialogCallback = this.dialogCallback;
                if (wallDialogCallback != null) {
                    wallDialogCallback.onWallDialogResolved(dialogType);
                }
            }
            // Runs whether or not a callback exists or a type could be read.
            getNavigator().finishFragment();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is kept only if the context implements the interface, so a host that does
        // not is simply not notified.
        this.dialogCallback = (WallDialogCallback) (!(context instanceof WallDialogCallback) ? null : context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the no-title style with the library's DialogTheme, so the layout supplies its own
        // title view.
        setStyle(DialogFragment.STYLE_NO_TITLE, com.cyletec.core.R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.cyletec.core.R.layout.dialog_wall, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no readable type, the inflated layout stays as is and no resolver is set.
        WallDialogType dialogType = getDialogType();
        if (dialogType != null) {
            handleDialogUI(dialogType);
        }
    }
}
