/*
 * Shows a bottom-sheet fingerprint prompt that drives an AuthHandler and turns each of its
 * callbacks into an icon and an instruction text. Each callback first writes its message, then
 * sets currentState and calls updateUI, which picks the icon for that state; FAILED and HELP also
 * schedule a one-second return to the scanning look. Authentication starts in onResume and is
 * cancelled in onPause, using the handler created in onViewCreated, which the fragment lifecycle
 * runs first. Success, from the sensor or from the system credential screen, notifies the host
 * activity and the parent fragment when they implement SuccessCallback, and closes the dialog.
 */
package com.cyletec.dashboard.biometric.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.cyletec.dashboard.R;
import com.cyletec.dashboard.biometric.controller.AuthDialogState;
import com.cyletec.dashboard.biometric.controller.AuthHandler;
import com.cyletec.dashboard.biometric.controller.AuthHandlerImpl;
import com.cyletec.dashboard.biometric.controller.AuthStateKt;
import com.cyletec.dashboard.biometric.controller.SuccessCallback;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class AuthenticationDialog extends BottomSheetDialogFragment implements AuthHandler.AuthenticationCallback {

    /**
     * Serves both as the IntentFilter action registered in onViewCreated and as the check in
     * onReceive, so only this broadcast restarts scanning.
     */
    private static final String ACTION_LOCKOUT_RESET = "com.android.server.fingerprint.ACTION_LOCKOUT_RESET";

    /**
     * Used as the fragment tag when Companion.show adds the dialog.
     */
    private static final String TAG = "AuthenticationDialog";

    /**
     * Request code for the credential screen; onActivityResult ignores results that carry any
     * other code.
     */
    public static final int REQUEST_PASS_CODE = 1001;

    /**
     * Holds one of the AuthStateKt constants. It is written by every callback just before
     * updateUI, and read by the delayed reset and the other-method button.
     */
    @AuthDialogState
    private int currentState;

    /**
     * Set in onAttach only when the host activity implements SuccessCallback, otherwise null; it
     * is notified on both success paths.
     */
    private SuccessCallback activityCallback;
    /**
     * Same rule as activityCallback, but for the parent fragment; when both are set, both are
     * called, activity first.
     */
    private SuccessCallback parentFragmentCallBack;
    /**
     * Created in onViewCreated and then used by onResume, onPause, the other-method button and
     * lockoutReceiver.
     */
    private AuthHandler authHandler;

    /**
     * Set from the parent fragment in onAttach; told about a back press only after the dialog has
     * been dismissed.
     */
    @Nullable
    private OnKeyListener onKeyListener;

    public AuthenticationDialog() {

    }

    private final BroadcastReceiver lockoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On a matching broadcast the dialog goes back to SCANNING, redraws, and restarts
            // authentication with itself as the callback, which also clears an ERROR that the
            // delayed reset leaves in place.
            if (ACTION_LOCKOUT_RESET.equals(intent.getAction())) {
                currentState = AuthStateKt.SCANNING;
                updateUI();
                authHandler.startAuthenticating(AuthenticationDialog.this);
            }
        }
    };

    /**
     * One second later, shows scanning again unless the view is gone or the state has become ERROR
     * or SUCCEED by then. An error or a success therefore stays visible.
     */
    private void resetUIToScanningState() {
        // Posted to the main looper so the runnable touches views on the UI thread. For example,
        // FAILED shown at time 0 turns back to scanning at 1000 ms unless ERROR or SUCCEED arrived
        // in between.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (getView() != null && currentState != AuthStateKt.ERROR
                        && currentState != AuthStateKt.SUCCEED) {
                    currentState = AuthStateKt.SCANNING;
                    updateUI();
                }
            }
        }, 1000);
    }

    /**
     * Needs both the inflated view and the dialog, which is why onViewCreated calls it.
     */
    private void setEvents() {
        ((Button) getView().findViewById(R.id.button_other_method)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // With no secure lock method there is no credential screen to open, so the button
                // (relabelled by updateUI) opens the system security settings. Otherwise scanning
                // is cancelled first and the credential screen's result comes back through
                // onActivityResult.
                if (currentState != AuthStateKt.NO_SECURE_METHOD_DETECTED) {
                    authHandler.cancelAuthenticating();
                    startActivityForResult(authHandler.getCredentialIntent(), REQUEST_PASS_CODE);
                } else {
                    Intent intent = new Intent("android.settings.SECURITY_SETTINGS");
                    startActivity(intent);
                }
            }
        });
        // Back dismisses the sheet and then notifies the parent. Returning true consumes every key
        // event that reaches this listener, back or not.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    getDialog().dismiss();
                    if (onKeyListener != null) {
                        onKeyListener.onKeyBackPressed();
                    }
                }
                return true;
            }
        });
        // With cancel and outside touches disabled, the sheet closes through the back handler or
        // through one of the success paths.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * A null context yields null text rather than an exception. Runs after the first updateUI, so
     * these two texts are the ones shown first.
     */
    private void setLocalisedStrings() {
        TextView textView = getView().findViewById(R.id.text_instruction);
        if ((textView != null)) {
            textView.setText(getContext() != null ?
                                     getContext().getString(R.string.vibe_android_auth_dialog_fingerprint_help_message) : null);
        }
        Button button = getView().findViewById(R.id.button_other_method);
        if ((button != null)) {
            button.setText(getContext() != null ?
                                   getContext().getString(R.string.vibe_android_auth_dialog_try_other_way) : null);
        }
    }

    /**
     * The button label is reset on every call, so leaving NO_SECURE_METHOD_DETECTED restores "try
     * other way". A state with no case below leaves the icon as it was.
     */
    private void updateUI() {
        Button button = getView().findViewById(R.id.button_other_method);
        if ((button != null)) {
            button.setText(getContext() != null ?
                                   getContext().getString(R.string.vibe_android_auth_dialog_try_other_way) : null);
        }

        switch (currentState) {
            case AuthStateKt.NO_SECURE_METHOD_DETECTED:
                ImageView fingerPrint = getView().findViewById(R.id.image_finger_print);
                if ((fingerPrint != null)) {
                    fingerPrint.setImageResource(R.drawable.vibe_ic_other_secure_method);
                }
                Button button1 = getView().findViewById(R.id.button_other_method);
                button1.setText(getContext() != null ? getContext().getString(R.string.general_settings) : null);
                return;
            case AuthStateKt.FAILED:
                ImageView fingerPrints = getView().findViewById(R.id.image_finger_print);
                if ((fingerPrints != null)) {
                    fingerPrints.setImageResource(R.drawable.vibe_ic_error);
                }
                // FAILED and HELP are transient and schedule the one-second reset; ERROR, SUCCEED
                // and the setup states stay until something else changes them.
                resetUIToScanningState();
                return;
            case AuthStateKt.SUCCEED:
                ImageView fingerPrintSucceed = getView().findViewById(R.id.image_finger_print);
                if ((fingerPrintSucceed != null)) {
                    fingerPrintSucceed.setImageResource(R.drawable.vibe_ic_tick);
                }
                return;
            case AuthStateKt.SCANNING:
                ImageView fingerPrintScan = getView().findViewById(R.id.image_finger_print);
                if ((fingerPrintScan != null)) {
                    fingerPrintScan.setImageResource(R.drawable.vibe_ic_fingerprint);
                }
                TextView textView = getView().findViewById(R.id.text_instruction);
                if ((textView != null)) {
                    textView.setText(getContext() != null ?
                                             getContext().getString(R.string.vibe_android_auth_dialog_fingerprint_help_message) : null);
                }
                return;
            case AuthStateKt.HELP:
                ImageView fingerPrintHelp = getView().findViewById(R.id.image_finger_print);
                if ((fingerPrintHelp != null)) {
                    fingerPrintHelp.setImageResource(R.drawable.vibe_ic_info);
                }
                resetUIToScanningState();
                return;
            case AuthStateKt.HARDWARE_NOT_DETECTED:
                ImageView fingerPrintHardwareFail = getView().findViewById(R.id.image_finger_print);
                if ((fingerPrintHardwareFail != null)) {
                    fingerPrintHardwareFail.setImageResource(R.drawable.vibe_ic_other_secure_method);
                }
                return;
            case AuthStateKt.SOFTWARE_NOT_DETECTED:
                ImageView fingerPrintSoftwareFail = getView().findViewById(R.id.image_finger_print);
                if ((fingerPrintSoftwareFail != null)) {
                    fingerPrintSoftwareFail.setImageResource(R.drawable.vibe_ic_other_secure_method);
                }
                return;
            case AuthStateKt.ERROR:
                ImageView fingerPrintError = getView().findViewById(R.id.image_finger_print);
                if ((fingerPrintError != null)) {
                    fingerPrintError.setImageResource(R.drawable.vibe_ic_error);
                }
                return;
            case AuthStateKt.NO_FINGER_PRINT_REGISTERED:
                ImageView fingerPrintNotRegister = getView().findViewById(R.id.image_finger_print);
                if ((fingerPrintNotRegister != null)) {
                    fingerPrintNotRegister.setImageResource(R.drawable.vibe_ic_other_secure_method);
                }
                return;
        }
    }

    /**
     * RESULT_OK from the credential screen counts as success: both callbacks, then dismiss. Any
     * other result only redraws the scanning state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PASS_CODE) {
            // Here callbacks come before dismiss, the reverse of the sensor success path.
            if (resultCode == Activity.RESULT_OK) {
                if (activityCallback != null) {
                    activityCallback.onAuthenticationSuccess();
                }
                if (parentFragmentCallBack != null) {
                    parentFragmentCallBack.onAuthenticationSuccess();
                }
                dismiss();
            } else {
                currentState = AuthStateKt.SCANNING;
                updateUI();
            }
        }
    }

    /**
     * Callbacks are found by instanceof checks. A host that implements neither still sees the
     * dialog close on success but gets no notification.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activityCallback = context instanceof SuccessCallback ? (SuccessCallback) context : null;
        SuccessCallback fragmentParent = getParentFragment() instanceof SuccessCallback ? (SuccessCallback) getParentFragment() : null;
        parentFragmentCallBack = fragmentParent;
        onKeyListener = getParentFragment() instanceof OnKeyListener ? (OnKeyListener) getParentFragment() : null;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        TextView textView = getView().findViewById(R.id.text_instruction);
        if ((textView != null)) {
            textView.setText(errString);
        }
        if (errorCode == 7) {
            TextView textViewError = getView().findViewById(R.id.text_instruction);
            if ((textViewError != null)) {
                textViewError.setText(getContext() != null ?
                                              getContext().getString(R.string.vibe_android_auth_dialog_fingerprint_sensor_lockout) : null);
            }
        }
        currentState = AuthStateKt.ERROR;
        updateUI();
    }

    @Override
    public void onAuthenticationFailed() {
        TextView textView = getView().findViewById(R.id.text_instruction);
        if ((textView != null)) {
            textView.setText(getContext() != null ?
                                     getContext().getString(R.string.vibe_android_auth_dialog_fingerprint_not_recognized) : null);
        }
        currentState = AuthStateKt.FAILED;
        updateUI();
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        TextView textView = getView().findViewById(R.id.text_instruction);
        if ((textView != null)) {
            textView.setText(helpString);
        }
        currentState = AuthStateKt.HELP;
        updateUI();
    }

    @Override
    public void onAuthenticationSucceeded() {
        TextView textviewSuccess = getView().findViewById(R.id.text_instruction);
        if ((textviewSuccess != null)) {
            textviewSuccess.setText(getContext() != null ?
                                            getContext().getString(R.string.vibe_android_auth_dialog_fingerprint_recognized) : null);
        }
        currentState = AuthStateKt.SUCCEED;
        updateUI();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                dismiss();
                if (activityCallback != null) {
                    activityCallback.onAuthenticationSuccess();
                }
                if (parentFragmentCallBack != null) {
                    parentFragmentCallBack.onAuthenticationSuccess();
                }
            }
        }, 1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auth, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if ((getContext() != null)) {
            requireContext().unregisterReceiver(lockoutReceiver);
        }
    }

    @Override
    public void onFingerprintNotRegistered() {
        TextView textViewNoFinger = getView().findViewById(R.id.text_instruction);
        if ((textViewNoFinger != null)) {
            textViewNoFinger.setText(getContext() != null ?
                                             getContext().getString(R.string.vibe_android_auth_dialog_fingerprint_not_registered) : null);
        }
        currentState = AuthStateKt.NO_FINGER_PRINT_REGISTERED;
        updateUI();
    }

    @Override
    public void onHardwareNotDetected() {
        TextView textViewNoHardware = getView().findViewById(R.id.text_instruction);
        if ((textViewNoHardware != null)) {
            textViewNoHardware.setText(getContext() != null ?
                                               getContext().getString(R.string.vibe_android_auth_dialog_hardware_failed) : null);
        }
        currentState = AuthStateKt.HARDWARE_NOT_DETECTED;
        updateUI();
    }

    @Override
    public void onNoSecureMethodDetected() {
        TextView textViewNoSecure = getView().findViewById(R.id.text_instruction);
        if ((textViewNoSecure != null)) {
            textViewNoSecure.setText(getContext() != null ?
                                             getContext().getString(R.string.vibe_auth_dialog_set_up_pin_message) : null);
        }
        currentState = AuthStateKt.NO_SECURE_METHOD_DETECTED;
        updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        authHandler.cancelAuthenticating();
    }

    @Override
    public void onResume() {
        super.onResume();
        authHandler.startAuthenticating(this);
    }

    @Override
    public void onSoftwareNotDetected() {
        TextView textViewNoSoftware = getView().findViewById(R.id.text_instruction);
        if ((textViewNoSoftware != null)) {
            textViewNoSoftware.setText(getContext() != null ?
                                               getContext().getString(R.string.vibe_android_auth_dialog_software_failed) : null);
        }
        currentState = AuthStateKt.SOFTWARE_NOT_DETECTED;
        updateUI();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = requireContext();
        authHandler = new AuthHandlerImpl(context);
        updateUI();
        setLocalisedStrings();
        setEvents();
        if ((getContext() != null)) {
            requireContext().registerReceiver(lockoutReceiver, new IntentFilter(ACTION_LOCKOUT_RESET));
        }
    }

    /**
     * Back button pressed key listener.
     */
    public interface OnKeyListener {

        /**
         * Called when back key is pressed and consumed by dialog.
         */
        void onKeyBackPressed();
    }

    /**
     * Holds the show helper; the private constructor and the static field below keep a single
     * instance.
     */
    public static final class Companion {

        private Companion() {
        }

      @SuppressWarnings("UNUSED")
      public final void show(@NonNull FragmentManager fm) {
            // Creates a fresh dialog on each call and adds it under TAG, so repeated calls show
            // several dialogs.
            new AuthenticationDialog().show(fm, AuthenticationDialog.TAG);
        }
    }

    /**
     * The single Companion instance used by the static show.
     */
    public static final Companion Companion = new AuthenticationDialog.Companion();

    /** The static face of Companion.show (a @JvmStatic in the Kotlin source), for Kotlin callers. */
    public static void show(@NonNull FragmentManager fm) {
        // Delegates to the companion, so both entry points create and show a new dialog in the
        // same way.
        Companion.show(fm);
    }
}
