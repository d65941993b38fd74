package com.cyletec.sojotravel.feature.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.cyletec.core.dagger.CoreComponentProviderHelper;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.onboarding.PrivacyPolicyActivity;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.MainScreenStart;
import com.cyletec.sojotravel.feature.widget.compound.NavigationSwitchEntryView;
import com.cyletec.standin.VibeBackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The settings screen as the program opens it (the app graph injects it and its preferences): the
 * share-usage switch shows and keeps the user's choice, the policy words of its message open the
 * privacy policy, and a release build offers no developer tools.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class SettingTest {
    // Kept in a field so teardown can take the activity through pause, stop and destroy.
    private ActivityController<SettingActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        ((VibeBackendStandIn) ReflectionHelpers.getStaticField(StartTestApplication.class, "backend")).close();
    }

    @Test
    public void theShareUsageSwitchKeepsTheChoiceAndThePolicyWordsOpenThePrivacyPolicy() {
        Application app = RuntimeEnvironment.getApplication();
        PreferencesRepository prefs = CoreComponentProviderHelper.INSTANCE.provideCoreComponent(app).providePreferencesRepository();
        // Set before setup, so the switch starts checked; the toggle below then flips the stored
        // value from true to false.
        prefs.setShareUsageData(true);
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity screen = controller.get();

        NavigationSwitchEntryView share = screen.findViewById(R.id.nav_share_usage_data);
        assertEquals(app.getString(R.string.settings_share_usage_data), MainScreenStart.texts(share).get(0));
        assertTrue(share.isChecked());
        share.toggle();
        // Toggling the view writes the preference at once; no separate save step runs between
        // toggle and read.
        assertFalse(prefs.getShareUsageData());

        TextView message = screen.findViewById(R.id.tv_privacy);
        Spanned text = (Spanned) message.getText();
        // Only the first clickable span is checked; its start and end must cut out exactly the
        // highlight string.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(app.getString(R.string.settings_share_usage_data_message_highlight),
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // The span's onClick is called directly with the message view, and the intent it starts is
        // read from the application's shadow.
        links[0].onClick(message);
        Intent policy = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(PrivacyPolicyActivity.Mode.PRIVACY.name(), policy.getStringExtra("screen_mode"));

        // A release build hides the developer tools row.
        assertEquals(View.GONE, screen.findViewById(R.id.nav_dev_tools).getVisibility());
    }
}
