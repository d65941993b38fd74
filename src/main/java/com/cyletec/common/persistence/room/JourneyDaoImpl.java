/*
 * Hand-written SQL that stores and loads journeys, their legs, journey intents and intent legs,
 * each object flattened into fixed runs of positional parameters. Writes go through insertAll,
 * which reruns one compiled statement per item inside a transaction. Per-type binder lambdas pass
 * the POI, transit-details and frequency blocks to shared helpers at computed offsets, so the
 * column lists in the INSERT constants and those offsets must stay aligned. Reads rebuild the same
 * blocks by column name and treat a block as absent when its marker columns are NULL. Every public
 * method returns a deferred Rx type, so no SQL runs until subscription.
 */
package com.cyletec.common.persistence.room;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyletec.ConfidenceConverter;
import com.cyletec.JourneyBuilder;
import com.cyletec.JourneyInfo;
import com.cyletec.JourneyIntent;
import com.cyletec.JourneyLeg;
import com.cyletec.LegIntentEntity;
import com.cyletec.JsonMapper;
import com.cyletec.MessageJson;
import com.cyletec.ModeOfTransportConverter;
import com.cyletec.SchedulingJson;
import com.cyletec.Session;
import com.cyletec.SharedMobilityParser;
import com.cyletec.StringMapJson;
import com.cyletec.TrafficCongestionParser;
import com.cyletec.TransitOccupancyConverter;
import com.cyletec.UriUtils;
import com.cyletec.VibeFareParser;
import com.cyletec.VibeFrequencyParser;
import com.cyletec.VibePoiTypeConverter;
import com.cyletec.VibeSectionJson;
import com.cyletec.DayOfWeekMask;
import com.cyletec.model.domain.journey.DayOfWeek;
import com.cyletec.model.domain.journey.VibeAddress;
import com.cyletec.model.domain.journey.VibeFrequencyInfo;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibeRepeating;
import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * The ObservationDao of RepoDatabase over the journey, journey_leg, journey_intent and
 * journey_intent_leg tables (schema in RepoDatabase_Impl). A journey is stored with its two POIs
 * flattened into departure_* and arrival_* columns, its legs in journey_leg (index = position);
 * a journey intent likewise, its legs in journey_intent_leg. Replacing a journey or intent row
 * deletes its legs through the ON DELETE CASCADE keys. Reads run when subscribed.
 */
public final class JourneyDaoImpl implements ObservationDao {

    /**
     * One shared Gson instance for fares, traffic congestions, shared mobility details and via
     * POIs; Gson is thread-safe, so concurrent subscriptions can use it.
     */
    private static final Gson GSON = new Gson();

    /**
     * A format template in which %1$s is the column prefix; formatting it with "departure" yields
     * departure_lat through departure_address_postalCode.
     */
    private static final String POI_COLUMNS = "`%1$s_lat`,`%1$s_lon`,`%1$s_name`,`%1$s_shortName`,`%1$s_sourceName`,`%1$s_sourceId`,`%1$s_type`,`%1$s_icon`,`%1$s_attributes`,`%1$s_address_street`,`%1$s_address_streetNumber`,`%1$s_address_locality`,`%1$s_address_adminAreaLevel1`,`%1$s_address_adminAreaLevel2`,`%1$s_address_country`,`%1$s_address_postalCode`";
    /**
     * Must equal the number of columns in POI_COLUMNS, because bindPoi writes this many parameters
     * and the placeholder counts are built from it.
     */
    private static final int POI_SIZE = 16;
    private static final String DETAILS_COLUMNS = "`details_headsign`,`details_tripHeadsign`,`details_serviceType`,`details_serviceName`,`details_serviceShortName`,`details_transportId`,`details_operatorCode`,`details_operatorName`,`details_departurePlatformPlanned`,`details_departurePlatformActual`,`details_arrivalPlatformPlanned`,`details_arrivalPlatformActual`,`details_sections`,`details_color`,`details_textColor`,`details_icon`,`details_iconShape`,`details_frequency`,`details_firstClassOccupancy`,`details_secondClassOccupancy`,`details_serviceMessages`,`details_connectionWarning`,`details_cancelled`";
    /**
     * Count of DETAILS_COLUMNS entries; bindDetails binds from index to index + 22, which is 23
     * values.
     */
    private static final int DETAILS_SIZE = 23;

    /**
     * 14 named columns plus two POI blocks give 14 + 32 = 46 placeholders; the binder fills 1 to
     * 12 directly, 13 and 14 with frequency info, 15 to 30 with the departure POI and 31 to 46
     * with the arrival POI.
     */
    private static final String INSERT_JOURNEY = "INSERT OR REPLACE INTO `journey` (`id`,`departureTimestampPlanned`,`departureTimestampActual`,`departureTimezone`,`arrivalTimestampPlanned`,`arrivalTimestampActual`,`arrivalTimezone`,`confidence`,`frequency`,`attributes`,`fares`,`intermodal`,`freq_info_frequencyType`,`freq_info_frequency`,"
            + String.format(POI_COLUMNS, "departure") + "," + String.format(POI_COLUMNS, "arrival") + ") VALUES (" + marks(14 + 2 * POI_SIZE) + ")";
    /**
     * 21 + 32 + 23 = 76 placeholders: legs bind 1 to 21 directly, with frequency info at 20 and
     * 21, the POIs start at 22 and 38, and the transit details fill 54 to 76.
     */
    private static final String INSERT_LEG = "INSERT OR REPLACE INTO `journey_leg` (`id`,`journeyId`,`sourceName`,`sourceId`,`transitMode`,`departureTimestampPlanned`,`departureTimestampActual`,`departureTimezone`,`arrivalTimestampPlanned`,`arrivalTimestampActual`,`arrivalTimezone`,`distance`,`polyline`,`sharedMobilityDetails`,`attributes`,`trafficCongestions`,`confidence`,`trafficDelay`,`index`,`freq_info_frequencyType`,`freq_info_frequency`,"
            + String.format(POI_COLUMNS, "departure") + "," + String.format(POI_COLUMNS, "arrival") + "," + DETAILS_COLUMNS + ") VALUES (" + marks(21 + 2 * POI_SIZE + DETAILS_SIZE) + ")";
    /**
     * 11 + 32 = 43 placeholders; the repeating block takes 9 to 11, and the two POIs start at 12
     * and 28.
     */
    private static final String INSERT_INTENT = "INSERT OR REPLACE INTO `journey_intent` (`id`,`sourceId`,`sourceName`,`departureScheduling`,`viaPois`,`arrivalScheduling`,`attributes`,`confidence`,`repeating_startDate`,`repeating_endDate`,`repeating_activeDays`,"
            + String.format(POI_COLUMNS, "departure") + "," + String.format(POI_COLUMNS, "arrival") + ") VALUES (" + marks(11 + 2 * POI_SIZE) + ")";
    /**
     * Plain INSERT with no id column, so every call appends rows; 7 + 32 + 23 = 62 placeholders,
     * with POIs at 8 and 24 and details starting at 40.
     */
    private static final String INSERT_INTENT_LEG = "INSERT INTO `journey_intent_leg` (`journeyIntentId`,`transitMode`,`departureScheduling`,`arrivalScheduling`,`attributes`,`confidence`,`index`,"
            + String.format(POI_COLUMNS, "departure") + "," + String.format(POI_COLUMNS, "arrival") + "," + DETAILS_COLUMNS + ") VALUES (" + marks(7 + 2 * POI_SIZE + DETAILS_SIZE) + ")";

    /**
     * Used both to compile statements and to run queries; every transaction this class opens is on
     * this database.
     */
    private final RoomDatabase database;

    public JourneyDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    /**
     * Builds a comma-separated run of placeholders: marks(3) gives "?,?,?" and marks(0) gives an
     * empty string.
     */
    private static String marks(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    //region writes

    @Override
    public Completable deleteObservation(String id) {
        // Deleting an id that is not stored changes no rows and still completes normally.
        return execute("DELETE FROM `journey` WHERE `id` = ?", id);
    }

    @Override
    public Completable deleteObservationLinks(String id) {
        // Deletes from journey_intent, not from journey, by the given id.
        return execute("DELETE FROM `journey_intent` WHERE `id` = ?", id);
    }

    private Completable execute(String sql, String arg) {
        return Completable.fromAction(() -> {
            // Room's check that this blocking call is not made from within a suspending
            // transaction.
            database.assertNotSuspendingTransaction();
            SupportSQLiteStatement statement = database.compileStatement(sql);
            database.beginTransaction();
            try {
                // bindString does not accept null, so callers must pass a non-null id.
                statement.bindString(1, arg);
                statement.executeUpdateDelete();
                // Without this call, endTransaction rolls back, so an exception from the delete
                // leaves the table unchanged and the Completable signals the error.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
                // Closed after the transaction ends, on both the success path and the failure
                // path.
                statement.close();
            }
        });
    }

    /**
     * Fills one statement's parameters from one item; insertAll calls it once per element.
     */
    private interface Binder<T> {
        void bind(SupportSQLiteStatement statement, T item);
    }

    private <T> Completable insertAll(String sql, List<T> items, Binder<T> binder) {
        return Completable.fromAction(() -> {
            database.assertNotSuspendingTransaction();
            SupportSQLiteStatement statement = database.compileStatement(sql);
            database.beginTransaction();
            try {
                for (T item : items) {
                    // Resets every parameter to NULL, so nothing bound for the previous item
                    // carries into this row.
                    statement.clearBindings();
                    binder.bind(statement, item);
                    // Runs the same compiled statement again for each item, so no statement is
                    // recompiled per row.
                    statement.executeInsert();
                }
                // All rows commit together: an exception from any bind or insert skips this call,
                // and endTransaction then rolls back the whole batch. An empty list commits an
                // empty transaction.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
                statement.close();
            }
        });
    }

    @Override
    public Completable insertObservationItems(JourneyInfo... journeys) {
        List<JourneyInfo> items = new ArrayList<>();
        // Varargs are copied into a list because insertAll takes a List; zero journeys give an
        // empty batch.
        Collections.addAll(items, journeys);
        return insertAll(INSERT_JOURNEY, items, (s, j) -> {
            // Uses the raw bindString, which does not accept null, so a journey without an id
            // fails the whole batch.
            s.bindString(1, j.getJourneyId());
            // Planned times are primitive longs bound directly, while actual times go through the
            // null-aware helper.
            s.bindLong(2, j.getDeparturePlanned());
            bindLong(s, 3, j.getDepartureActual());
            bindString(s, 4, j.getDepartureTimezone());
            s.bindLong(5, j.getArrivalPlanned());
            bindLong(s, 6, j.getArrivalActual());
            bindString(s, 7, j.getArrivalTimezone());
            bindString(s, 8, ConfidenceConverter.toStringValue(j.getConfidence()));
            // The Integer frequency is widened to Long so the helper can store NULL for a missing
            // value.
            bindLong(s, 9, j.getFrequency() == null ? null : j.getFrequency().longValue());
            bindString(s, 10, StringMapJson.toJson(j.getAttributes()));
            // Missing fares are stored as an empty JSON array, not as NULL.
            bindString(s, 11, GSON.toJson(j.getFares() == null ? Collections.emptyList() : j.getFares()));
            // Booleans are stored as 1 or 0; readJourney turns any nonzero value back into true.
            s.bindLong(12, j.isIntermodal() ? 1L : 0L);
            bindFrequencyInfo(s, 13, j.getFrequencyInfo());
            // The departure block fills 15 to 30, so the arrival block starts at 15 + 16 = 31.
            bindPoi(s, 15, j.getDeparturePoi());
            bindPoi(s, 15 + POI_SIZE, j.getArrivalPoi());
        });
    }

    @Override
    public Completable insertJourneyLegs(List<JourneyLeg> legs) {
        return insertAll(INSERT_LEG, legs, (s, l) -> {
            s.bindString(1, l.getId());
            s.bindString(2, l.getJourneyId());
            bindString(s, 3, l.getSourceName());
            bindString(s, 4, l.getSourceId());
            bindString(s, 5, ModeOfTransportConverter.toMotString(l.getTransitMode()));
            s.bindLong(6, l.getDepartureTimestampPlanned());
            bindLong(s, 7, l.getDepartureTimestampActual());
            bindString(s, 8, l.getDepartureTimezone());
            s.bindLong(9, l.getArrivalTimestampPlanned());
            bindLong(s, 10, l.getArrivalTimestampActual());
            bindString(s, 11, l.getArrivalTimezone());
            // Distance is an Integer widened to Long here; queryLegs narrows it back with
            // intValue.
            bindLong(s, 12, l.getDistance() == null ? null : l.getDistance().longValue());
            bindString(s, 13, l.getPolyline());
            // Shared mobility details are stored as JSON or NULL, while missing traffic
            // congestions become an empty JSON array.
            bindString(s, 14, l.getSharedMobilityDetails() == null ? null : GSON.toJson(l.getSharedMobilityDetails()));
            bindString(s, 15, StringMapJson.toJson(l.getAttributes()));
            bindString(s, 16, GSON.toJson(l.getTrafficCongestions() == null ? Collections.emptyList() : l.getTrafficCongestions()));
            bindString(s, 17, ConfidenceConverter.toStringValue(l.getConfidence()));
            bindLong(s, 18, l.getTrafficDelay());
            // The stored index sets the order in which legs come back, through ORDER BY `index`.
            s.bindLong(19, l.getIndex());
            bindFrequencyInfo(s, 20, l.getFrequencyInfo());
            bindPoi(s, 22, l.getDeparturePoi());
            bindPoi(s, 22 + POI_SIZE, l.getArrivalPoi());
            // Details follow the two POI blocks, at 22 + 2 * 16 = 54.
            bindDetails(s, 22 + 2 * POI_SIZE, l.getTransitDetails());
        });
    }

    @Override
    public Completable insertJourneyIntents(JourneyIntent... intents) {
        List<JourneyIntent> items = new ArrayList<>();
        Collections.addAll(items, intents);
        return insertAll(INSERT_INTENT, items, (s, i) -> {
            s.bindString(1, i.getId());
            // The intent's title and description go into the sourceId and sourceName columns, and
            // readIntent passes those columns back as the constructor's second and third
            // arguments.
            bindString(s, 2, i.getTitle());
            bindString(s, 3, i.getDescription());
            bindString(s, 4, SchedulingJson.toJson(i.getDepartureScheduling()));
            bindString(s, 5, i.getVia() == null ? null : GSON.toJson(i.getVia()));
            bindString(s, 6, SchedulingJson.toJson(i.getArrivalScheduling()));
            bindString(s, 7, StringMapJson.toJson(i.getExtras()));
            bindString(s, 8, ConfidenceConverter.toStringValue(i.getConfidence()));
            VibeRepeating repeating = i.getRepeating();
            // With no repeating, all three repeating columns are NULL, and readIntent reads that
            // back as a null repeating.
            if (repeating == null) {
                s.bindNull(9);
                s.bindNull(10);
                s.bindNull(11);
            } else {
                // Start and end dates are stored as JSON text through JsonMapper.
                bindString(s, 9, repeating.getStartDate() == null ? null : JsonMapper.toJson(repeating.getStartDate()));
                bindString(s, 10, repeating.getEndDate() == null ? null : JsonMapper.toJson(repeating.getEndDate()));
                // Active days become an int bitmask widened to Long; an empty set gives 0, not
                // NULL.
                bindLong(s, 11, repeating.getActiveDays() == null ? null : (long) toBitmask(repeating.getActiveDays()));
            }
            // Origin and destination fill the departure and arrival POI blocks, at 12 and 28.
            bindPoi(s, 12, i.getOrigin());
            bindPoi(s, 12 + POI_SIZE, i.getDestination());
        });
    }

    @Override
    public Completable insertJourneyLeg2Items(List<LegIntentEntity> legs) {
        return insertAll(INSERT_INTENT_LEG, legs, (s, l) -> {
            // The leg's id is bound into journeyIntentId, the column that findSession filters on.
            s.bindString(1, l.getId());
            bindString(s, 2, ModeOfTransportConverter.toMotString(l.getMode()));
            bindString(s, 3, SchedulingJson.toJson(l.getDeparture()));
            bindString(s, 4, SchedulingJson.toJson(l.getArrival()));
            bindString(s, 5, StringMapJson.toJson(l.getAttributes()));
            bindString(s, 6, ConfidenceConverter.toStringValue(l.getConfidence()));
            // The priority value is stored in the index column, and it sets the order in which
            // findSession returns legs.
            s.bindLong(7, l.getPriority());
            bindPoi(s, 8, l.getOrigin());
            bindPoi(s, 8 + POI_SIZE, l.getDestination());
            bindDetails(s, 8 + 2 * POI_SIZE, l.getTransitDetails());
        });
    }

    //endregion writes

    //region reads

    @Override
    public Single<List<JourneyBuilder>> getAllObservationEntries() {
        // Loads every journey with its legs; queryJourneys handles the transaction and the
        // per-journey leg query.
        return Single.fromCallable(() -> queryJourneys("SELECT * FROM `journey`"));
    }

    @Override
    public Single<List<JourneyBuilder>> findObservationEntries(List<String> ids) {
        // One placeholder per id, bound in order from the list's array form; a duplicate id still
        // matches its row only once.
        return Single.fromCallable(() -> queryJourneys("SELECT * FROM `journey` WHERE `id` IN (" + marks(ids.size()) + ")",
                ids.toArray()));
    }

    @Override
    public Maybe<JourneyBuilder> findObservationEntry(String id) {
        return Maybe.fromCallable(() -> {
            List<JourneyBuilder> journeys = queryJourneys("SELECT * FROM `journey` WHERE `id` = ?", id);
            // A null from the callable makes the Maybe complete empty, so a missing id yields no
            // item rather than an error.
            return journeys.isEmpty() ? null : journeys.get(0);
        });
    }

    @Override
    public Single<List<String>> getObservationTagsSince(org.joda.time.DateTime start) {
        return Single.fromCallable(() -> {
            List<String> ids = new ArrayList<>();
            try (Cursor c = database.query(new SimpleSQLiteQuery(
                    "SELECT `id` FROM `journey` WHERE `arrivalTimestampPlanned` >= ?", new Object[]{start.getMillis()}))) {
                while (c.moveToNext()) {
                    ids.add(c.getString(0));
                }
            }
            return ids;
        });
    }

    @Override
    public Single<Boolean> hasObservation(String id) {
        return Single.fromCallable(() -> {
            try (Cursor c = database.query(new SimpleSQLiteQuery(
                    "SELECT COUNT(*) FROM `journey` WHERE `id` = ?", new Object[]{id}))) {
                // moveToFirst guards against an empty cursor, and any positive count means the id
                // exists.
                return c.moveToFirst() && c.getInt(0) > 0;
            }
        });
    }

    @Override
    public Maybe<Session> findSession(String id) {
        return Maybe.fromCallable(() -> {
            JourneyIntent intent = null;
            try (Cursor c = database.query(new SimpleSQLiteQuery(
                    "SELECT * FROM `journey_intent` WHERE `id` = ?", new Object[]{id}))) {
                if (c.moveToFirst()) {
                    intent = readIntent(c);
                }
            }
            // When no intent row has this id, the callable returns null and the Maybe completes
            // empty; legs are queried only for an intent that exists.
            if (intent == null) {
                return null;
            }
            List<LegIntentEntity> legs = new ArrayList<>();
            try (Cursor c = database.query(new SimpleSQLiteQuery(
                    "SELECT * FROM `journey_intent_leg` WHERE `journeyIntentId` = ? ORDER BY `index`", new Object[]{id}))) {
                while (c.moveToNext()) {
                    legs.add(new LegIntentEntity(
                            string(c, "journeyIntentId"),
                            ModeOfTransportConverter.parseModeOfTransport(string(c, "transitMode")),
                            readPoi(c, "departure"),
                            SchedulingJson.fromJson(string(c, "departureScheduling")),
                            readPoi(c, "arrival"),
                            SchedulingJson.fromJson(string(c, "arrivalScheduling")),
                            readDetails(c),
                            StringMapJson.fromJson(string(c, "attributes")),
                            ConfidenceConverter.fromString(string(c, "confidence")),
                            c.getInt(c.getColumnIndexOrThrow("index"))));
                }
            }
            // The intent becomes the session's user and the legs become its items.
            Session session = new Session();
            session.setUser(intent);
            session.setItems(legs);
            return session;
        });
    }

    /**
     * Runs inside one transaction, so the journey rows and the legs queried for them come from the
     * same database state.
     */
    private List<JourneyBuilder> queryJourneys(String sql, Object... args) {
        List<JourneyBuilder> result = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        database.beginTransaction();
        try {
            // The journey cursor is closed before any leg query runs; ids holds each row's id at
            // the same position as its builder in result.
            try (Cursor c = database.query(new SimpleSQLiteQuery(sql, args))) {
                while (c.moveToNext()) {
                    JourneyBuilder builder = new JourneyBuilder();
                    JourneyInfo journey = readJourney(c);
                    builder.setJourneyData(journey);
                    ids.add(journey.getJourneyId());
                    result.add(builder);
                }
            }
            // One leg query per journey: a result of three journeys issues three journey_leg
            // queries.
            for (int i = 0; i < result.size(); i++) {
                result.get(i).setLegs(queryLegs(ids.get(i)));
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // An exception from any read ends the transaction without marking it successful and passes
        // to the Rx subscriber.
        return result;
    }

    private List<JourneyLeg> queryLegs(String journeyId) {
        List<JourneyLeg> legs = new ArrayList<>();
        try (Cursor c = database.query(new SimpleSQLiteQuery(
                "SELECT * FROM `journey_leg` WHERE `journeyId` = ? ORDER BY `index`", new Object[]{journeyId}))) {
            while (c.moveToNext()) {
                // Distance is read as a nullable Long and narrowed to Integer, with NULL staying
                // null; every column is read by name, so the order of the SELECT columns does not
                // matter.
                legs.add(new JourneyLeg(
                        string(c, "id"), string(c, "journeyId"), string(c, "sourceName"), string(c, "sourceId"),
                        ModeOfTransportConverter.parseModeOfTransport(string(c, "transitMode")),
                        readPoi(c, "departure"), c.getLong(c.getColumnIndexOrThrow("departureTimestampPlanned")),
                        nullableLong(c, "departureTimestampActual"), string(c, "departureTimezone"),
                        readPoi(c, "arrival"), c.getLong(c.getColumnIndexOrThrow("arrivalTimestampPlanned")),
                        nullableLong(c, "arrivalTimestampActual"), string(c, "arrivalTimezone"),
                        nullableLong(c, "distance") == null ? null : nullableLong(c, "distance").intValue(),
                        string(c, "polyline"), readDetails(c),
                        SharedMobilityParser.parseSharedMobility(string(c, "sharedMobilityDetails")),
                        StringMapJson.fromJson(string(c, "attributes")),
                        ConfidenceConverter.fromString(string(c, "confidence")),
                        TrafficCongestionParser.parseTrafficCongestions(string(c, "trafficCongestions")),
                        nullableLong(c, "trafficDelay"), readFrequencyInfo(c),
                        c.getInt(c.getColumnIndexOrThrow("index"))));
            }
        }
        return legs;
    }

    private static JourneyInfo readJourney(Cursor c) {
        // Read as a nullable Long and narrowed to Integer only when present.
        Long frequency = nullableLong(c, "frequency");
        return new JourneyInfo(
                string(c, "id"),
                readPoi(c, "departure"),
                c.getLong(c.getColumnIndexOrThrow("departureTimestampPlanned")),
                nullableLong(c, "departureTimestampActual"),
                string(c, "departureTimezone"),
                readPoi(c, "arrival"),
                c.getLong(c.getColumnIndexOrThrow("arrivalTimestampPlanned")),
                nullableLong(c, "arrivalTimestampActual"),
                string(c, "arrivalTimezone"),
                ConfidenceConverter.fromString(string(c, "confidence")),
                readFrequencyInfo(c),
                frequency == null ? null : frequency.intValue(),
                StringMapJson.fromJson(string(c, "attributes")),
                VibeFareParser.parseFares(string(c, "fares")),
                c.getInt(c.getColumnIndexOrThrow("intermodal")) != 0);
    }

    private static JourneyIntent readIntent(Cursor c) {
        String via = string(c, "viaPois");
        VibeRepeating repeating = null;
        // A VibeRepeating is rebuilt only when at least one of its three columns is non-NULL, so a
        // stored repeating whose three fields were all null comes back as null.
        if (!c.isNull(c.getColumnIndexOrThrow("repeating_startDate"))
                || !c.isNull(c.getColumnIndexOrThrow("repeating_endDate"))
                || !c.isNull(c.getColumnIndexOrThrow("repeating_activeDays"))) {
            Long days = nullableLong(c, "repeating_activeDays");
            String startDate = string(c, "repeating_startDate");
            String endDate = string(c, "repeating_endDate");
            repeating = new VibeRepeating(
                    days == null ? null : DayOfWeekMask.daysFromBitmask(days.intValue()),
                    startDate == null ? null : JsonMapper.fromJson(startDate),
                    endDate == null ? null : JsonMapper.fromJson(endDate));
        }
        // The via list is parsed with a TypeToken so that Gson builds a List of VibePoi rather
        // than of generic maps; NULL stays null.
        return new JourneyIntent(
                string(c, "id"),
                string(c, "sourceId"),
                string(c, "sourceName"),
                readPoi(c, "departure"),
                SchedulingJson.fromJson(string(c, "departureScheduling")),
                via == null ? null : GSON.<List<VibePoi>>fromJson(via, new TypeToken<List<VibePoi>>() { }.getType()),
                readPoi(c, "arrival"),
                SchedulingJson.fromJson(string(c, "arrivalScheduling")),
                repeating,
                StringMapJson.fromJson(string(c, "attributes")),
                ConfidenceConverter.fromString(string(c, "confidence")));
    }

    //endregion reads

    //region column helpers

    private static int toBitmask(Set<DayOfWeek> days) {
        // Each day sets the bit 1 << getValue(): days with values 1 and 3 give 2 | 8 = 10.
        int mask = 0;
        for (DayOfWeek day : days) {
            mask |= 1 << day.getValue();
        }
        return mask;
    }

    /**
     * A null value stores SQL NULL instead of reaching bindString, which does not accept null.
     */
    private static void bindString(SupportSQLiteStatement s, int index, String value) {
        if (value == null) {
            s.bindNull(index);
        } else {
            s.bindString(index, value);
        }
    }

    /**
     * Unboxes only a non-null value, so a null Long stores NULL instead of throwing.
     */
    private static void bindLong(SupportSQLiteStatement s, int index, Long value) {
        if (value == null) {
            s.bindNull(index);
        } else {
            s.bindLong(index, value);
        }
    }

    /**
     * Always binds exactly two parameters, index and index + 1, so callers place the next block at
     * index + 2.
     */
    private static void bindFrequencyInfo(SupportSQLiteStatement s, int index, VibeFrequencyInfo info) {
        if (info == null) {
            s.bindNull(index);
            s.bindNull(index + 1);
        } else {
            // The frequency type is stored by its enum name.
            bindString(s, index, info.getFrequencyType() == null ? null : info.getFrequencyType().name());
            bindLong(s, index + 1, info.getFrequency() == null ? null : info.getFrequency().longValue());
        }
    }

    private static VibeFrequencyInfo readFrequencyInfo(Cursor c) {
        String type = string(c, "freq_info_frequencyType");
        // Presence depends on the type column alone: a stored info whose type was null reads back
        // as null even when a frequency was saved.
        if (type == null) {
            return null;
        }
        Long frequency = nullableLong(c, "freq_info_frequency");
        return new VibeFrequencyInfo(VibeFrequencyParser.parse(type), frequency == null ? null : frequency.intValue());
    }

    private static void bindPoi(SupportSQLiteStatement s, int index, VibePoi poi) {
        if (poi == null) {
            // A null POI still binds all 16 parameters, which keeps the following blocks at their
            // fixed offsets.
            for (int i = 0; i < POI_SIZE; i++) {
                s.bindNull(index + i);
            }
            return;
        }
        // Every non-null POI has its lat and lon bound as doubles, so a POI written here never has
        // a NULL latitude.
        s.bindDouble(index, poi.getLat());
        s.bindDouble(index + 1, poi.getLon());
        bindString(s, index + 2, poi.getName());
        bindString(s, index + 3, poi.getShortName());
        bindString(s, index + 4, poi.getSourceName());
        bindString(s, index + 5, poi.getSourceId());
        bindString(s, index + 6, VibePoiTypeConverter.toStringValue(poi.getType()));
        bindString(s, index + 7, UriUtils.toUriString(poi.getIcon()));
        bindString(s, index + 8, StringMapJson.toJson(poi.getAttributes()));
        // A null address leaves all seven address columns NULL.
        VibeAddress address = poi.getAddress();
        bindString(s, index + 9, address == null ? null : address.getStreet());
        bindString(s, index + 10, address == null ? null : address.getStreetNumber());
        bindString(s, index + 11, address == null ? null : address.getLocality());
        bindString(s, index + 12, address == null ? null : address.getAdminAreaLevel1());
        bindString(s, index + 13, address == null ? null : address.getAdminAreaLevel2());
        bindString(s, index + 14, address == null ? null : address.getCountry());
        bindString(s, index + 15, address == null ? null : address.getPostalCode());
    }

    private static VibePoi readPoi(Cursor c, String prefix) {
        // A POI counts as absent only when both its latitude and its name are NULL.
        if (c.isNull(c.getColumnIndexOrThrow(prefix + "_lat")) && c.isNull(c.getColumnIndexOrThrow(prefix + "_name"))) {
            return null;
        }
        VibeAddress address = null;
        String[] parts = {"street", "streetNumber", "locality", "adminAreaLevel1", "adminAreaLevel2", "country", "postalCode"};
        String[] values = new String[parts.length];
        boolean any = false;
        // An address is rebuilt only if at least one of its seven columns is non-NULL, so an
        // address whose parts were all null comes back as a null address.
        for (int i = 0; i < parts.length; i++) {
            values[i] = string(c, prefix + "_address_" + parts[i]);
            any |= values[i] != null;
        }
        if (any) {
            address = new VibeAddress(values[0], values[1], values[2], values[3], values[4], values[5], values[6]);
        }
        return new VibePoi(
                c.getDouble(c.getColumnIndexOrThrow(prefix + "_lat")),
                c.getDouble(c.getColumnIndexOrThrow(prefix + "_lon")),
                string(c, prefix + "_name"),
                string(c, prefix + "_shortName"),
                string(c, prefix + "_sourceName"),
                string(c, prefix + "_sourceId"),
                VibePoiTypeConverter.fromString(string(c, prefix + "_type")),
                address,
                UriUtils.parseUri(string(c, prefix + "_icon")),
                StringMapJson.fromJson(string(c, prefix + "_attributes")));
    }

    private static void bindDetails(SupportSQLiteStatement s, int index, VibeTransitDetails d) {
        if (d == null) {
            // A null details object fills all 23 parameters with NULL.
            for (int i = 0; i < DETAILS_SIZE; i++) {
                s.bindNull(index + i);
            }
            return;
        }
        bindString(s, index, d.getHeadsign());
        bindString(s, index + 1, d.getTripHeadsign());
        bindString(s, index + 2, d.getServiceType());
        bindString(s, index + 3, d.getServiceName());
        bindString(s, index + 4, d.getServiceShortName());
        bindString(s, index + 5, d.getTransportId());
        bindString(s, index + 6, d.getOperatorCode());
        bindString(s, index + 7, d.getOperatorName());
        bindString(s, index + 8, d.getDeparturePlatformPlanned());
        bindString(s, index + 9, d.getDeparturePlatformActual());
        bindString(s, index + 10, d.getArrivalPlatformPlanned());
        bindString(s, index + 11, d.getArrivalPlatformActual());
        bindString(s, index + 12, VibeSectionJson.toJson(d.getSections()));
        bindString(s, index + 13, d.getColor());
        bindString(s, index + 14, d.getTextColor());
        bindString(s, index + 15, d.getIcon());
        bindString(s, index + 16, d.getIconShape());
        bindLong(s, index + 17, d.getFrequency() == null ? null : d.getFrequency().longValue());
        bindString(s, index + 18, TransitOccupancyConverter.toName(d.getFirstClassOccupancy()));
        bindString(s, index + 19, TransitOccupancyConverter.toName(d.getSecondClassOccupancy()));
        bindString(s, index + 20, MessageJson.toJson(d.getServiceMessages()));
        // Non-null details always have both flags bound as 0 or 1, and readDetails depends on that
        // to tell stored details from none.
        s.bindLong(index + 21, d.hasConnectionWarning() ? 1L : 0L);
        s.bindLong(index + 22, d.isCancelled() ? 1L : 0L);
    }

    private static VibeTransitDetails readDetails(Cursor c) {
        // Details count as absent only when both flag columns are NULL, which bindDetails writes
        // only for null details.
        if (c.isNull(c.getColumnIndexOrThrow("details_connectionWarning"))
                && c.isNull(c.getColumnIndexOrThrow("details_cancelled"))) {
            return null;
        }
        Long frequency = nullableLong(c, "details_frequency");
        return new VibeTransitDetails(
                string(c, "details_headsign"), string(c, "details_tripHeadsign"), string(c, "details_serviceType"),
                string(c, "details_serviceName"), string(c, "details_serviceShortName"), string(c, "details_transportId"),
                string(c, "details_operatorCode"), string(c, "details_operatorName"),
                string(c, "details_departurePlatformPlanned"), string(c, "details_departurePlatformActual"),
                string(c, "details_arrivalPlatformPlanned"), string(c, "details_arrivalPlatformActual"),
                VibeSectionJson.fromJson(string(c, "details_sections")),
                string(c, "details_color"), string(c, "details_textColor"), string(c, "details_icon"),
                string(c, "details_iconShape"), frequency == null ? null : frequency.intValue(),
                TransitOccupancyConverter.fromString(string(c, "details_firstClassOccupancy")),
                TransitOccupancyConverter.fromString(string(c, "details_secondClassOccupancy")),
                MessageJson.fromJson(string(c, "details_serviceMessages")),
                c.getInt(c.getColumnIndexOrThrow("details_connectionWarning")) != 0,
                c.getInt(c.getColumnIndexOrThrow("details_cancelled")) != 0);
    }

    private static String string(Cursor c, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException for an unknown column, so a
        // missing column fails the read instead of returning null.
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static Long nullableLong(Cursor c, String column) {
        int index = c.getColumnIndexOrThrow(column);
        // Checks isNull first, so a NULL column comes back as null rather than as a number.
        return c.isNull(index) ? null : c.getLong(index);
    }

    //endregion column helpers
}
