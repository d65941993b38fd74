package ch.sbb.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Entry Activity that receives the OAuth deeplink intent and forwards its URL to the {@link CustomTabActivity}.
 */
public final class OAuthActivity extends Activity {

    static {
        new OAuthMarker(null);
    }

    /**
     * Static reference to the Logger class which provides access to log messages at a configurable
     * severity level from a central location for logging messages.
     */
    private static final Logger LOG = LoggerFactory.getLogger(OAuthActivity.class);

    /**
     * Companion object holder.
     */
    public static final class OAuthMarker {
        private OAuthMarker() {
        }

        public OAuthMarker(DefaultConstructorMarker marker) {
            this();
        }
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.info("Deeplink intent received");

        // Hand the received deeplink URL over to the CustomTabActivity
        final Intent intent = new Intent(this, CustomTabActivity.class);
        intent.setAction(CustomTabActivity.SWISSPASS_OPEN_CUSTOM_TAB_REDIRECT_ACTION);
        // getDataString() is null when the intent carries no data URI.
        intent.putExtra(CustomTabActivity.EXTRA_URL, getIntent().getDataString());
        // SINGLE_TOP with CLEAR_TOP hands the URL to an existing CustomTabActivity instead of
        // stacking a new one. NEW_TASK is required because the start uses the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getApplicationContext().startActivity(intent);
        // This activity shows nothing and finishes at once.
        finish();
    }
}
