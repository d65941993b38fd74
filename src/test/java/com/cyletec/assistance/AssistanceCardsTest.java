package com.cyletec.assistance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


import com.cyletec.assistance.dagger.DaggerAssistanceComponent;
import com.cyletec.assistance.models.CardDataItem;
import com.cyletec.core.dagger.CoreGraphStart;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Assistance cards: when the SDK reports the journey the user is assisted on and then the user's
 * state on it, the assistance built from the core graph holds one card per transit leg plus the
 * arrival card, and guides along the leg the user is on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class AssistanceCardsTest {


    @Test
    public void journeyAndUserStateGiveTheCardsAndTheGuidedLeg() throws Exception {
        CoreGraphStart start = new CoreGraphStart();
        Assistance assistance = DaggerAssistanceComponent.builder().coreComponent(start.component).build()
                .provideAssistanceClient();
        long now = System.currentTimeMillis();
        AssistedJourney.assistedOnTrain(AssistedJourney.journey("j-assist", "Office", now), now);

        List<CardDataItem> cards = assistance.getCardsDataModel().getItems();
        assertEquals(2, cards.size());
        assertEquals("walk-1", cards.get(0).getCurrentLeg().getId());
        assertEquals("train", cards.get(0).getNextLeg().getId());
        assertEquals("train", cards.get(1).getCurrentLeg().getId());
        assertEquals("walk-2", cards.get(1).getNextLeg().getId());
        assertEquals("train", assistance.getActiveGuidanceLeg().getId());
    }
}
