/*
 * Checks journey and user-state storage on an in-memory RepoDatabase built with
 * RepoDatabaseMigrations and with main-thread queries allowed, so Rx results can be awaited
 * directly on the test thread. JourneyStorageImpl, built from the intent DAO and the request
 * wrapper, saves, reads, replaces and deletes journeys together with their legs and points.
 * UserStateRepository combines getSyncedDao2 with that storage so user states can be read back
 * with their intents. Two tests work below the DAOs: one runs Migration38To39 on a raw row, and
 * one inserts a snapshot with foreign keys turned off. The helpers poi, leg and journey build
 * domain objects from fixed test values.
 */
package com.cyletec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.cyletec.common.persistence.room.RepoDatabase;
import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.context.UserState;
import com.cyletec.model.domain.context.UserStateIdleType;
import com.cyletec.model.domain.context.UserStateInfo;
import com.cyletec.model.domain.journey.VibeAddress;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeJourneyIntent;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Journeys stored in the SDK's Room database (RepoDatabase, schema version 40, built with the
 * SDK's migrations) through JourneyStorageImpl and JourneyDaoImpl on a real SQLite database.
 */
@RunWith(RobolectricTestRunner.class)
public class JourneyStorageTest {

    private RepoDatabase database;
    private JourneyStorageImpl journeys;

    @Before
    public void setUp() {
        // A new in-memory database is built before each test and closed after it, so no data
        // carries over between tests.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RepoDatabase.class)
                .addMigrations(RepoDatabaseMigrations.getMigrations())
                .allowMainThreadQueries()
                .build();
        journeys = new JourneyStorageImpl(database.getIntentDao(), database.getRequestWrapper());
    }

    @After
    public void tearDown() {
        database.close();
    }

    @Test
    public void journeyWithLegsComesBackInLegOrder() {
        // Only home has an address, so the read-back must keep a present address and a missing one
        // apart.
        VibePoi home = poi("home", 47.37, 8.54, new VibeAddress("Bahnhofstrasse", "1", "Zürich", null, null, "CH", "8001"));
        VibePoi station = poi("station", 47.38, 8.54, null);
        VibePoi office = poi("office", 46.95, 7.44, null);
        VibeJourney journey = journey("j1", home, office, Arrays.asList(
                leg("l1", home, station, 1000L, 2000L),
                leg("l2", station, office, 3000L, 9000L)));

        // blockingAwait and blockingGet turn the Rx calls into ordered steps, so the read sees the
        // finished save.
        journeys.saveJourney(journey).blockingAwait();
        List<VibeJourney> stored = journeys.getJourneysByIds(Collections.singletonList("j1")).blockingGet();

        assertEquals(1, stored.size());
        VibeJourney back = stored.get(0);
        assertEquals("j1", back.getId());
        assertEquals("Zürich", back.getDeparturePoi().getAddress().getLocality());
        assertNull(back.getArrivalPoi().getAddress());
        assertEquals(2, back.getLegs().size());
        // Order is checked through the first leg's id and through the second leg's departure,
        // which is the shared station point.
        assertEquals("l1", back.getLegs().get(0).getId());
        assertEquals("station", back.getLegs().get(1).getDeparturePoi().getName());
    }

    @Test
    public void savingAgainReplacesTheLegsAndDeletingRemovesTheJourney() {
        VibePoi a = poi("a", 1, 1, null);
        VibePoi b = poi("b", 2, 2, null);
        // The second save reuses id j2 with a single new leg, so x1 and x2 must be replaced, not
        // added to.
        journeys.saveJourney(journey("j2", a, b, Arrays.asList(leg("x1", a, b, 1L, 2L), leg("x2", b, a, 3L, 4L)))).blockingAwait();
        journeys.saveJourney(journey("j2", a, b, Collections.singletonList(leg("y1", a, b, 5L, 6L)))).blockingAwait();

        VibeJourney back = journeys.observeJourney("j2").blockingGet();
        assertEquals(1, back.getLegs().size());
        assertEquals("y1", back.getLegs().get(0).getId());

        journeys.deleteJourneys(Collections.singletonList("j2")).blockingAwait();
        assertNull(journeys.observeJourney("j2").blockingGet());
        // Both the single lookup and the full list are checked, so no row may remain under j2 or
        // any other id.
        assertTrue(journeys.getJourneys().blockingGet().isEmpty());
    }

    @Test
    public void migration38To39KeepsFrequencyTypeAndFrequencyInTheirColumns() {
        // The raw writable database lets the row be written in the column layout the migration
        // works on, bypassing entity mapping.
        SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        // DAILY and 3 go into the two freq_info columns; they are the values traced through the
        // migration.
        db.execSQL("INSERT INTO `journey` (`id`, `departureTimestampPlanned`, `arrivalTimestampPlanned`, "
                + "`attributes`, `fares`, `intermodal`, `departure_lat`, `departure_lon`, `departure_name`, "
                + "`departure_sourceName`, `departure_sourceId`, `departure_attributes`, `arrival_lat`, "
                + "`arrival_lon`, `arrival_name`, `arrival_sourceName`, `arrival_sourceId`, `arrival_attributes`, "
                + "`freq_info_frequencyType`, `freq_info_frequency`) VALUES ('j3', 1, 2, '{}', '[]', 0, 1, 1, "
                + "'a', 'test', 'a', '{}', 2, 2, 'b', 'test', 'b', '{}', 'DAILY', 3)");

        // The migration runs on a database already built at the current schema; only the two
        // frequency values are checked afterwards.
        new Migration38To39().migrate(db);

        Cursor cursor = db.query("SELECT `freq_info_frequencyType`, `freq_info_frequency` FROM `journey` WHERE `id` = 'j3'");
        try {
            assertTrue(cursor.moveToFirst());
            // DAILY must stay in the type column and 3 in the frequency column, not swapped or
            // lost.
            assertEquals("DAILY", cursor.getString(0));
            assertEquals(3L, cursor.getLong(1));
        } finally {
            // The cursor is closed even when an assertion fails.
            cursor.close();
        }
    }

    private static VibePoi poi(String name, double lat, double lon, VibeAddress address) {
        // The name is passed in two places, and "test" plus empty or null values fill the rest, so
        // points differ only by name, position and address.
        return new VibePoi(lat, lon, name, null, "test", name, null, address, null, Collections.emptyMap());
    }

    private static VibeLeg leg(String id, VibePoi from, VibePoi to, long departure, long arrival) {
        // Every leg is a TRAIN with Europe/Zurich times and UNKNOWN confidence; only the id, the
        // two points and the two timestamps vary.
        return new VibeLeg(id, "test", id, ModeOfTransport.TRAIN, from, departure, null, "Europe/Zurich",
                to, arrival, null, "Europe/Zurich", 1000, null, null, null, Collections.emptyMap(),
                Confidence.UNKNOWN, Collections.emptyList(), null, null);
    }

    private static VibeJourney journey(String id, VibePoi from, VibePoi to, List<VibeLeg> legs) {
        // The planned times come from the first leg's departure and the last leg's arrival, so
        // legs 1000–2000 and 3000–9000 give 1000 and 9000; an empty leg list throws an
        // IndexOutOfBoundsException.
        return new VibeJourney(id, from, legs.get(0).getDepartureTimestampPlanned(), null, "Europe/Zurich",
                to, legs.get(legs.size() - 1).getArrivalTimestampPlanned(), null, "Europe/Zurich",
                Confidence.UNKNOWN, null, null, legs, Collections.emptyMap(), Collections.emptyList(), false);
    }

    @Test
    public void storedUserStateSnapshotComesBackWithItsTexts() {
        // the texts are stored in columns that reference journeys; none is stored here
        database.getOpenHelper().getWritableDatabase().execSQL("PRAGMA foreign_keys = OFF");
        // The ids intent-1 and journey-1 are passed in the places that come back as the primary
        // and secondary texts.
        UserStateSnapshot snapshot = new UserStateSnapshot(UserState.AT_POI, UserStateIdleType.NOT_APPLICABLE, 0.8,
                "intent-1", "journey-1", null, "leg-1", 1000L, null, null);

        // Insert and read go through the same DAO, so the read returns the one snapshot just
        // stored.
        database.getSyncedDao2().insertStateItem(snapshot).blockingAwait();
        UserStateSnapshot back = database.getSyncedDao2().observeStateItems().blockingGet();

        assertEquals("intent-1", back.getPrimaryText());
        assertEquals("journey-1", back.getSecondaryText());
        assertEquals(UserState.AT_POI, back.getUserState());
    }

    @Test
    public void userStateWithANewJourneyIntentIsSavedWithTheIntent() {
        // The repository also takes the journey storage and the request wrapper, so it can save
        // and load the intent that belongs to a state.
        UserStateRepository states = new UserStateRepository(database.getSyncedDao2(), journeys, database.getRequestWrapper());
        VibeJourneyIntent intent = new VibeJourneyIntent("intent-2", null, null, null, null, null, null, null,
                null, null, null, Confidence.CERTAIN);

        // The journey id is null and the intent has not been stored yet, so the repository must
        // save the intent itself for getUserState to return it.
        states.updateUserState(new UserStateInfo(UserState.AT_POI, UserStateIdleType.NOT_APPLICABLE, 0.8,
                null, intent, null, "leg-2", 1000L, null, null)).blockingAwait();

        assertEquals("intent-2", states.getUserState().blockingGet().getJourneyIntent().getId());
    }

    @Test
    public void userStateComesBackWithItsJourneyIdAndJourneyIntent() {
        VibePoi a = poi("a", 1, 1, null);
        VibePoi b = poi("b", 2, 2, null);
        // journey-3 is saved first, so the state's journey id refers to a journey that exists.
        journeys.saveJourney(journey("journey-3", a, b, Collections.singletonList(leg("z1", a, b, 1L, 2L)))).blockingAwait();
        UserStateRepository states = new UserStateRepository(database.getSyncedDao2(), journeys, database.getRequestWrapper());
        VibeJourneyIntent intent = new VibeJourneyIntent("intent-3", null, null, null, null, null, null, null,
                null, null, null, Confidence.CERTAIN);

        states.updateUserState(new UserStateInfo(UserState.AT_POI, UserStateIdleType.NOT_APPLICABLE, 0.8,
                "journey-3", intent, null, "z1", 1000L, null, null)).blockingAwait();
        UserStateInfo back = states.getUserState().blockingGet();

        // Both the plain journey id and the linked intent must come back from one state.
        assertEquals("journey-3", back.getJourneyId());
        assertEquals("intent-3", back.getJourneyIntent().getId());
    }

    @Test
    public void userStateWithoutAJourneyIntentComesBack() {
        UserStateRepository states = new UserStateRepository(database.getSyncedDao2(), journeys, database.getRequestWrapper());

        // With no journey and no intent, the state must still store and return its state and its
        // leg id.
        states.updateUserState(new UserStateInfo(UserState.AT_POI, UserStateIdleType.NOT_APPLICABLE, 0.8,
                null, null, null, "leg-4", 1000L, null, null)).blockingAwait();
        UserStateInfo back = states.getUserState().blockingGet();

        assertEquals(UserState.AT_POI, back.getState());
        assertEquals("leg-4", back.getLegId());
    }
}
