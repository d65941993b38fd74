/*
 * Shows a non-cancelable dialog about disruption alerts whose title and description include the
 * app name. Callers use the static show, which goes through Companion to create a new fragment,
 * disable cancelling and add it under TAG. When the view is created, the texts and close button
 * are bound first. The view model is then notified that the dialog was shown. The floating-style
 * flag defaults to true and is exposed to the base class through its getter and setter.
 */
package com.cyletec.sojotravel.feature.disruptionalert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.cyletec.core.achitecture.base.DialogDaggerFragment;
import com.cyletec.sojotravel.R;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DisruptionExplanationDialogFragment extends DialogDaggerFragment {
    /**
     * The tag the dialog is added under, so it can later be found in the FragmentManager.
     */
    public static final String TAG = "TAG_DISRUPTION_DIALOG";
    public static final Companion Companion = new Companion(null);
    /**
     * Lazy, so the provider and Dagger factory are used only on the first getViewModel call.
     * Scoping to this fragment lets the instance survive configuration changes.
     */
    private final Lazy viewModel$delegate = LazyKt.lazy(new Function0<DisruptionExplanationDialogViewModel>() {
        @Override
        public final DisruptionExplanationDialogViewModel invoke() {
            ViewModel vmb = ViewModelProviders.of(DisruptionExplanationDialogFragment.this, getFactory()).get(DisruptionExplanationDialogViewModel.class);
            return (DisruptionExplanationDialogViewModel)vmb;
        }
    });
    private boolean isDialogFloatingStyle = true;

    private final DisruptionExplanationDialogViewModel getViewModel() {
        return (DisruptionExplanationDialogViewModel) viewModel$delegate.getValue();
    }

    /**
     * Needs getView to be non-null, so it must run after onCreateView; onViewCreated calls it.
     */
    private final void initViews() {
        String appName = getString(R.string.general_app_title);
        Intrinsics.checkExpressionValueIsNotNull(appName, "getString(R.string.general_app_title)");
        TextView tv_disruption_alert_dialog_title = getView().findViewById(R.id.tv_disruption_alert_dialog_title);
        Intrinsics.checkExpressionValueIsNotNull(tv_disruption_alert_dialog_title, "tv_disruption_alert_dialog_title");
        // The app name is the format argument for both the title and the description strings.
        tv_disruption_alert_dialog_title.setText(getString(R.string.disruption_alert_dialog_title, new Object[]{appName}));
        TextView tv_disruption_alert_dialog_desc = getView().findViewById(R.id.tv_disruption_alert_dialog_desc);
        Intrinsics.checkExpressionValueIsNotNull(tv_disruption_alert_dialog_desc, "tv_disruption_alert_dialog_desc");
        tv_disruption_alert_dialog_desc.setText(getString(R.string.disruption_alert_dialog_description, new Object[]{appName}));
        ((Button) getView().findViewById(R.id.btn_close_dialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because Companion.show turns off cancelling, this button is the dialog's way to
                // close itself.
                DisruptionExplanationDialogFragment.this.dismiss();
            }
        });
    }

    public static final void show(FragmentManager fragmentManager) {
        Companion.show(fragmentManager);
    }

    @Override
    public boolean isDialogFloatingStyle() {
        return this.isDialogFloatingStyle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_disruption_explanation_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the view model is told the dialog was shown.
        initViews();
        // This runs on every view creation, so a recreated view reports the dialog as shown again.
        getViewModel().onDisruptionDialogShown();
    }

    @Override
    public void setDialogFloatingStyle(boolean isDialogFloatingStyle) {
        this.isDialogFloatingStyle = isDialogFloatingStyle;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void show(FragmentManager fragmentManager) {
            Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
            DisruptionExplanationDialogFragment dialog = new DisruptionExplanationDialogFragment();
            // Back presses and touches outside the dialog will not dismiss it.
            dialog.setCancelable(false);
            dialog.show(fragmentManager, DisruptionExplanationDialogFragment.TAG);
        }
    }
}
