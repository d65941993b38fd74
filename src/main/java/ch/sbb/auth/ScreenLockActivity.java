/*
 * Runs a reauthentication prompt for one request and reports its outcome to AuthRouter before
 * closing. onCreate reads the method flags, request id and prompt text from the launching intent,
 * then either starts the device credential screen, whose result comes back through
 * onActivityResult, or shows a FingerprintFragment that answers through the AuthCallback methods.
 * The outcome paths report success or failure to AuthRouter and then call finish().
 */
package ch.sbb.auth;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ScreenLockActivity extends FragmentActivity implements AuthCallback {

    /**
     * Set in onSaveInstanceState; when onCreate finds it in a restored bundle it returns before
     * starting any prompt, so a recreated activity does not open a second one.
     */
    private static String PAUSED_KEY = "REQUEST_PAUSED";
    /**
     * Tags the device credential request so onActivityResult can tell its result apart from other
     * results.
     */
    private static int REQUEST_CODE = 23;

    static {
        new ScreenLockMarker(null);
    }

    private static final Logger LOG = LoggerFactory.getLogger(CustomTabActivity.class);

    private boolean useScreenLock;
    private boolean useFingerprintLock;
    private String requestId;
    private String screenLockText;

    /**
     * Companion object holder.
     */
    public static final class ScreenLockMarker {
        private ScreenLockMarker() {
        }

        public ScreenLockMarker(DefaultConstructorMarker marker) {
            this();
        }
    }

    private void showFingerprintPrompt() {
        LOG.info("open fingerprint fragment");

        final FingerprintFragment fragment = new FingerprintFragment();
        final Bundle args = new Bundle();
        args.putString(FingerprintFragment.Companion.getRequestIdKey(), requestId);
        args.putString(FingerprintFragment.Companion.getInfoTextKey(), screenLockText);
        fragment.setArguments(args);
        fragment.setCallback(this);
        fragment.show(getSupportFragmentManager(), "FingerprintFragment");
    }

    @Override
    public void onAuthSuccess(String requestId) {
        // A fingerprint success resumes the pending request, while the fallback and device
        // credential paths complete it through finishReauth with success true.
        AuthRouter.INSTANCE.resumeRequest(requestId, null);
        finish();
    }

    @Override
    public void onAuthError(String requestId, int errorCode, CharSequence errString) {
        // A null error string is replaced by a fixed message, and the errorCode from the prompt is
        // not passed on; a fixed code is sent instead.
        AuthRouter.INSTANCE.finishReauth(requestId, false, 20006, errString == null ? "Fingerprint authentication failed" :  errString.toString());
        finish();
    }

    @Override
    public void onFallbackSuccess(String requestId) {
        // The trailing 12 sets bits 4 and 8 of the Kotlin default-argument mask, so finishReauth
        // uses its declared defaults for the third and fourth parameters instead of 0 and null.
        AuthRouter.finishReauth$default(AuthRouter.INSTANCE, requestId, true, 0, null, 12, null);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                AuthRouter.finishReauth$default(AuthRouter.INSTANCE, requestId, true, 0, null, 12, null);
            } else {
                AuthRouter.INSTANCE.finishReauth(requestId, false, 20002, "user cancelled the action");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // finish() runs for every request code, including results handed on to super.
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.info("Screenlock activity");

        this.useScreenLock = getIntent().getBooleanExtra("USE_SCREEN_LOCK", false);
        this.useFingerprintLock = getIntent().getBooleanExtra("USE_FINGERPRINT_LOCK", false);
        this.requestId = getIntent().getStringExtra("REQUEST_ID");
        this.screenLockText = getIntent().getStringExtra("SCREEN_LOCK_INO_TEXT");

        if (savedInstanceState != null && savedInstanceState.getBoolean(PAUSED_KEY, false)) {
            return;
        }

        // Screen lock wins when both flags are set; either method also needs a non-empty request
        // id, otherwise the last branch reports failure.
        if (this.useScreenLock && this.requestId.length() > 0) {
            // When the prompt starts, the activity stays open until onActivityResult; only a false
            // return ends it here.
            boolean showPrompt = BiometricUtils.showDeviceCredentialPrompt(this, REQUEST_CODE, screenLockText);
            if(!showPrompt) {
                AuthRouter.INSTANCE.finishReauth(requestId, showPrompt, 20006, "Failed to show screen lock");
                finish();
            }
        } else if (this.useFingerprintLock && this.requestId.length() > 0) {
            showFingerprintPrompt();
        } else {
            AuthRouter.INSTANCE.finishReauth(requestId, false, 20005, "Reauth method not available");
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle state) {
        state.putBoolean(PAUSED_KEY, true);
        super.onSaveInstanceState(state);
    }
}
