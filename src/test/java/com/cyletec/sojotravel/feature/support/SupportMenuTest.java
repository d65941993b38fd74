package com.cyletec.sojotravel.feature.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.cyletec.chatsupport.view.CustomConversationActivity;
import com.cyletec.core.dagger.CoreComponentProviderHelper;
import com.cyletec.core.data.usecase.AuthenticationUseCase;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.account.AccountTestSteps;
import com.cyletec.sojotravel.feature.liveticker.LivetickerActivity;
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
 * The support menu as the program opens it (the app graph injects it): the questions row opens the
 * FAQ web page in the browser, the live-ticker row the live ticker; the chat row is offered only to a
 * user registered with the SDK backend (stand-in) and opens the conversation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class SupportMenuTest {
    private static final String PHONE = "+41790000031";

    private final VibeBackendStandIn backend = ReflectionHelpers.getStaticField(StartTestApplication.class, "backend");
    private ActivityController<SupportMenuActivity> controller;

    @After
    public void tearDown() {
        // The controller stays null if a test fails before building the activity; the check keeps
        // teardown from throwing before the backend is closed.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        backend.close();
    }

    @Test
    public void theRowsOpenTheFaqAndTheLiveTickerAndAGuestGetsNoChat() {
        Application app = RuntimeEnvironment.getApplication();
        // Waits for the SDK before the screen starts, so the hidden chat row is checked against a
        // started SDK with no registered user.
        AccountTestSteps.awaitSdk();
        controller = Robolectric.buildActivity(SupportMenuActivity.class).setup();
        assertEquals(View.GONE, controller.get().findViewById(R.id.nav_chat_with_us).getVisibility());

        controller.get().findViewById(R.id.nav_faq).performClick();
        Intent faq = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        // The FAQ row opens a view intent whose data is exactly the FAQ url string resource.
        assertEquals(app.getString(R.string.general_faq_url), faq.getDataString());
        // a browser tab shows a web page, not one of the app's assets
        assertEquals("https", faq.getData().getScheme());

        controller.get().findViewById(R.id.nav_live_ticker).performClick();
        // The live-ticker row starts the live ticker activity.
        assertEquals(LivetickerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRegisteredUserCanChatWithSupport() {
        Application app = RuntimeEnvironment.getApplication();
        AuthenticationUseCase auth = CoreComponentProviderHelper.INSTANCE.provideCoreComponent(app).provideAuthenticationUseCase();
        // Registration happens before the activity is built, so the screen starts with a
        // registered user.
        AccountTestSteps.register(auth, backend, PHONE);
        controller = Robolectric.buildActivity(SupportMenuActivity.class).setup();

        View chat = controller.get().findViewById(R.id.nav_chat_with_us);
        // For a registered user the chat row is visible, and a click starts the conversation
        // activity.
        assertEquals(View.VISIBLE, chat.getVisibility());
        chat.performClick();
        assertEquals(CustomConversationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

}
