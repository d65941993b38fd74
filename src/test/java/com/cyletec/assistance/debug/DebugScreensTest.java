/*
 * Opens the developer tools activity under StartTestApplication, clicks its assistance entry and
 * checks that the started intent targets DebugAssistanceActivity. It then builds that activity
 * from the captured intent. AssistedJourney broadcasts an assisted journey and the user's state on
 * its train leg. The test then reads the card list, the user-state text, the focus text and the
 * focused row's text colour. tearDown closes the backend the test application keeps in a static
 * field.
 */
package com.cyletec.assistance.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.assistance.R;
import com.cyletec.assistance.AssistedJourney;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.debug.DebugActivity;
import com.cyletec.standin.VibeBackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The developer tools as the program runs them (the app graph injects them): the assistance entry
 * opens the assistance debug screen, which lists the cards of the assisted journey, follows the
 * user's state on it and marks the focused card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location"})
public class DebugScreensTest {

    // The backend sits in a private static field of StartTestApplication, so it is read by
    // reflection to close it after each test.
    @After
    public void tearDown() {
        ((VibeBackendStandIn) ReflectionHelpers.getStaticField(StartTestApplication.class, "backend")).close();
    }


    @Test
    public void developerToolsOpenTheAssistanceDebugScreenOnTheAssistedJourney() {
        DebugActivity tools = Robolectric.buildActivity(DebugActivity.class).setup().get();
        tools.findViewById(R.id.nav_item_new_assistance_debug).performClick();
        // Robolectric records activities started from the tools screen, and this takes the one the
        // click started.
        Intent opened = shadowOf(tools).getNextStartedActivity();
        assertEquals(DebugAssistanceActivity.class.getName(), opened.getComponent().getClassName());

        // The debug screen is built from the captured intent, so it receives whatever the tools
        // screen put in it.
        DebugAssistanceActivity debug = Robolectric.buildActivity(DebugAssistanceActivity.class, opened).setup().get();
        long now = System.currentTimeMillis();
        // The screen must already be set up here, so that it is listening when the journey and
        // user-state broadcasts go out.
        AssistedJourney.assistedOnTrain(AssistedJourney.journey("j-debug", "Office", now), now);

        RecyclerView cards = debug.findViewById(R.id.rv_all_cards);
        // A RecyclerView creates view holders only after measure and layout. Without these two
        // calls, findViewHolderForAdapterPosition(1) below would find no row.
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 1920);
        // There are two cards, walk-1 to train and train to walk-2, as AssistanceCardsTest also
        // asserts.
        assertEquals(2, cards.getAdapter().getItemCount());
        String userState = ((TextView) debug.findViewById(R.id.tv_user_state)).getText().toString();
        assertTrue(userState, userState.startsWith("User State: ON_JOURNEY_LEG") && userState.endsWith("Leg: Bern to Zug"));
        String focus = ((TextView) debug.findViewById(R.id.tv_card_focus)).getText().toString();
        assertTrue(focus, focus.startsWith("Card Focus, index = 1\ncurrentLeg = Bern to Zug"));
        // Position 1 is the card whose current leg is the train (Bern to Zug), the card the focus
        // text names.
        TextView focusedRow = cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_leg_directions);
        assertEquals(Color.RED, focusedRow.getCurrentTextColor());
    }
}
