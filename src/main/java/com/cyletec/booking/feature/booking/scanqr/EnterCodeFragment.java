/*
 * Shows a full-screen dialog where the user types a code by hand instead of scanning it. The host
 * calls setListener before showing the dialog, and the listener is told three things: when the
 * dialog is created, when its view is torn down, and when a non-blank code is submitted. Pressing
 * the unlock button with text in the field sends that text and closes the dialog. The toolbar's
 * navigation icon closes the dialog without sending anything.
 */
package com.cyletec.booking.feature.booking.scanqr;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.cyletec.booking.R;
import com.cyletec.booking.widget.textview.ClearableEditTextWithTitle;
import com.cyletec.utils.extensions.common.ResourcesKt;

import kotlin.text.StringsKt;

public final class EnterCodeFragment extends DialogFragment {
    /**
     * May be null, and then every callback below is skipped. It must be set before the dialog is
     * shown, or the onCreate notification is lost.
     */
    private EnterCodeFragmentListener listener;

    public final EnterCodeFragmentListener getListener() {
        return this.listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment applies the style when it builds its dialog, so this must run here in
        // onCreate, before that happens.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
        EnterCodeFragmentListener enterCodeFragmentListener = this.listener;
        if (enterCodeFragmentListener != null) {
            enterCodeFragmentListener.onEnterCodeFragmentCreated();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment installs the returned view into the dialog
        // itself.
        View inflate = inflater.inflate(R.layout.fragment_enter_id, container, false);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The system only paints the status bar color set on the next line when this flag
                // is present.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ResourcesKt.getColorResource(R.color.colorToolbar));
                // Makes the window shrink when the soft keyboard opens, so the field and button
                // stay visible above it.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                window.requestFeature(Window.FEATURE_NO_TITLE);
                // A transparent window background lets the layout's own background and shapes show
                // without the default dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        return inflate;
    }

    @Override
    public void onDestroyView() {
        // The listener is notified before super tears down the view, while the host can still
        // react to the dialog closing.
        EnterCodeFragmentListener enterCodeFragmentListener = this.listener;
        if (enterCodeFragmentListener != null) {
            enterCodeFragmentListener.onEnterCodeFragmentDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatButton) getView().findViewById(R.id.btn_unlock)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Only accept a code that is not blank
                if (!StringsKt.isBlank(((ClearableEditTextWithTitle) getView().findViewById(R.id.edt_code)).getText())) {
                    EnterCodeFragmentListener enterCodeFragmentListener = getListener();
                    if (enterCodeFragmentListener != null) {
                        // Only blankness is checked, so the text is passed exactly as typed,
                        // surrounding spaces included: " 12 " arrives as " 12 ".
                        enterCodeFragmentListener.onCodeReceived(
                                ((ClearableEditTextWithTitle) getView().findViewById(R.id.edt_code)).getText().toString());
                    }
                    // The dialog closes after a non-blank submit even when no listener is set.
                    // Blank input leaves it open.
                    dismiss();
                }
            }
        });
        ((Toolbar) getView().findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Closes the dialog without calling onCodeReceived.
                dismiss();
            }
        });
    }

    public final void setListener(EnterCodeFragmentListener enterCodeFragmentListener) {
        this.listener = enterCodeFragmentListener;
    }

    /**
     * Implemented by the host fragment. The created and destroy callbacks bracket the dialog's
     * lifetime.
     */
    public interface EnterCodeFragmentListener {
        void onCodeReceived(String code);

        void onEnterCodeFragmentCreated();

        void onEnterCodeFragmentDestroy();
    }
}
