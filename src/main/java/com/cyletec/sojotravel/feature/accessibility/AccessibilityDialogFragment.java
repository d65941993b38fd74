/*
 * Shows a modal prompt that offers to turn on accessibility, with a close button and a turn-on
 * button. Companion.show creates the fragment and shows it under a fixed tag. The fragment
 * inflates its layout, then onViewCreated tells the view model the dialog is visible, wires the
 * buttons and tracks the screen. The view model is built lazily from the injected factory and
 * scoped to this fragment. Turning accessibility on hands the view model a callback that dismisses
 * the dialog.
 */
package com.cyletec.sojotravel.feature.accessibility;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.cyletec.analytics.Analytics;
import com.cyletec.core.achitecture.base.DialogDaggerFragment;
import com.cyletec.sojotravel.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AccessibilityDialogFragment extends DialogDaggerFragment {
    public static final AccessibilityDialogFragment.Companion Companion = new AccessibilityDialogFragment.Companion((DefaultConstructorMarker)null);
    public static final String TAG = "TAG_ACCESSIBILITY_DIALOG";
    /**
     * Built on first access rather than at construction. ViewModelProviders scopes it to this
     * fragment, so every call returns the same instance.
     */
    private final Lazy viewModel$delegate = LazyKt.lazy((Function0)(new Function0() {
   public final AccessibilityViewModel invoke() {
      return (AccessibilityViewModel)ViewModelProviders.of(AccessibilityDialogFragment.this, AccessibilityDialogFragment.this.getFactory()).get(AccessibilityViewModel.class);
   }
}));

    final AccessibilityViewModel getViewModel() {
        return (AccessibilityViewModel)this.viewModel$delegate.getValue();
    }

    /**
     * Relies on getView() being non-null, so it must run after onCreateView; onViewCreated calls
     * it.
     */
    private final void initViews() {
        ((Button)this.getView().findViewById(R.id.btn_close_accessibility)).setOnClickListener(new View.OnClickListener() {
        public final void onClick(View it) {
            AccessibilityDialogFragment.this.dismiss();
        }
    });
        ((Button)this.getView().findViewById(R.id.btn_turn_on_accessibility)).setOnClickListener(new View.OnClickListener() {
        public final void onClick(View it) {
            // The dialog is not dismissed on click. It closes only when the view model invokes
            // this callback, so it stays open if the callback is never called.
            AccessibilityDialogFragment.this.getViewModel().onAccessibilityChanged(true, (Function0)(new Function0() {
                public Object invoke() {
                    this.dismissDialog();
                    return Unit.INSTANCE;
                }

                public final void dismissDialog() {
                    AccessibilityDialogFragment.this.dismiss();
                }
            }));
        }
    });
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(0, R.style.Theme_AppCompat_Dialog);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The dialog may have no window, so the window changes are skipped in that case.
        Window window = dialog.getWindow();
        if(window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.requestFeature(1);
        }

        return dialog;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_accessibility, container, false);
    }

    public void onStart() {
        super.onStart();
        // Makes the dialog fill the screen width while its height follows the content. The dialog
        // and its window are both null-checked before use.
        Dialog dialog = this.getDialog();
        if(dialog != null) {
            Window window = dialog.getWindow();
            if(window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reports the dialog as visible before the buttons are wired or the screen is tracked.
        this.getViewModel().setAccessibilityDialogVisibility(true);
        this.initViews();
        Analytics.INSTANCE.trackScreen("onboarding_accessibility");
    }

    public static final class Companion {
        public final void show(FragmentManager fragmentManager) {
            DialogFragment dialogFragment = new AccessibilityDialogFragment();
            // Because the dialog is not cancelable, the back key and outside taps do not close it;
            // only the two buttons do.
            dialogFragment.setCancelable(false);
            // Uses the same string as TAG, so callers can look the dialog up by that constant.
            dialogFragment.show(fragmentManager, "TAG_ACCESSIBILITY_DIALOG");
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
