/*
 * Checks that Migration9To10 leaves the values of an existing feed_item row in their columns. A
 * plain SupportSQLiteOpenHelper at version 9, without Room, creates the feed_item and nudge_item
 * tables from VERSION_9 and inserts one row, so the migration runs on exactly that schema. After
 * migrating, the row's focusReference, from, to and title keep their values, and a
 * mobilityNudgeReference column exists and is null.
 */
package com.cyletec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the Android SQLite that the framework open helper needs.
 */
@RunWith(RobolectricTestRunner.class)
public class Migration9To10Test {

    /** feed_item and nudge_item as Migration7To8 and Migration8To9 leave them at version 9. */
    private static final String[] VERSION_9 = {
        "CREATE TABLE `feed_item` (`id` TEXT NOT NULL, `groupId` TEXT NOT NULL, `score` REAL NOT NULL, `lastUpdated` INTEGER NOT NULL, `vibeType` TEXT NOT NULL, `contentTemplates` TEXT NOT NULL, `itemActions` TEXT NOT NULL, `refreshTimestamp` INTEGER, `focusStartTimestamp` INTEGER, `index` INTEGER NOT NULL, `focusReference` TEXT, `from` INTEGER, `to` INTEGER, `latitude` REAL, `longitude` REAL, `radius` INTEGER, `content_basic_titleText` TEXT, `content_basic_subtitleText` TEXT, `content_basic_detailText` TEXT, `content_basic_imageName` TEXT, `content_basic_imageUrl` TEXT, `content_nudge_text` TEXT, `content_nudge_type` TEXT, `content_nudge_imageUrl` TEXT, `content_nudge_detailUrl` TEXT, `content_nudge_detailContent` TEXT, `content_styling_textColor` INTEGER, `content_styling_backgroundImageUrl` TEXT, `content_styling_backgroundColor` INTEGER, `content_styling_backgroundLinearGradientStartColor` INTEGER, `content_styling_backgroundLinearGradientEndColor` INTEGER, `content_transit_guidance_titleText` TEXT, `content_transit_guidance_valueText` TEXT, `content_transit_options_titleText` TEXT, `content_transit_options_frequencyText` TEXT, `content_transit_options_selectable` INTEGER, `content_transit_options_journeyLegIndex` INTEGER, `content_notification_titleText` TEXT, `content_notification_subtitleText` TEXT, `content_notification_bodyText` TEXT, `content_notification_displayTimestamp` INTEGER, `sourceId` TEXT, `current_leg_sourceId` TEXT, `current_leg_actualDepartureTimestamp` INTEGER, `current_leg_plannedDepartureTimestamp` INTEGER, `current_leg_actualArrivalTimestamp` INTEGER, `current_leg_plannedArrivalTimestamp` INTEGER, `current_leg_plannedPlatform` TEXT, `current_leg_actualPlatform` TEXT, `current_leg_transportId` TEXT, `current_leg_modeOfTransport` TEXT, `current_leg_bookmarkId` TEXT, `current_leg_departure_sourceId` TEXT, `current_leg_departure_sourceName` TEXT, `current_leg_departure_type` TEXT, `current_leg_departure_name` TEXT, `current_leg_departure_latitude` REAL, `current_leg_departure_longitude` REAL, `current_leg_arrival_sourceId` TEXT, `current_leg_arrival_sourceName` TEXT, `current_leg_arrival_type` TEXT, `current_leg_arrival_name` TEXT, `current_leg_arrival_latitude` REAL, `current_leg_arrival_longitude` REAL, `next_leg_sourceId` TEXT, `next_leg_actualDepartureTimestamp` INTEGER, `next_leg_plannedDepartureTimestamp` INTEGER, `next_leg_actualArrivalTimestamp` INTEGER, `next_leg_plannedArrivalTimestamp` INTEGER, `next_leg_plannedPlatform` TEXT, `next_leg_actualPlatform` TEXT, `next_leg_transportId` TEXT, `next_leg_modeOfTransport` TEXT, `next_leg_bookmarkId` TEXT, `next_leg_departure_sourceId` TEXT, `next_leg_departure_sourceName` TEXT, `next_leg_departure_type` TEXT, `next_leg_departure_name` TEXT, `next_leg_departure_latitude` REAL, `next_leg_departure_longitude` REAL, `next_leg_arrival_sourceId` TEXT, `next_leg_arrival_sourceName` TEXT, `next_leg_arrival_type` TEXT, `next_leg_arrival_name` TEXT, `next_leg_arrival_latitude` REAL, `next_leg_arrival_longitude` REAL, `bookmark_id` TEXT, `bookmark_intent_intentOrigin` TEXT, `bookmark_intent_sourceId` TEXT, `bookmark_intent_sourceName` TEXT, `bookmark_intent_modeOfTransport` TEXT, `bookmark_intent_departureTimestamp` INTEGER, `bookmark_intent_departureTimezone` TEXT, `bookmark_intent_arrivalTimestamp` INTEGER, `bookmark_intent_arrivalTimezone` TEXT, `bookmark_intent_route` TEXT, `bookmark_intent_transitSegments` TEXT, `bookmark_intent_departure_sourceId` TEXT, `bookmark_intent_departure_sourceName` TEXT, `bookmark_intent_departure_type` TEXT, `bookmark_intent_departure_name` TEXT, `bookmark_intent_departure_latitude` REAL, `bookmark_intent_departure_longitude` REAL, `bookmark_intent_arrival_sourceId` TEXT, `bookmark_intent_arrival_sourceName` TEXT, `bookmark_intent_arrival_type` TEXT, `bookmark_intent_arrival_name` TEXT, `bookmark_intent_arrival_latitude` REAL, `bookmark_intent_arrival_longitude` REAL, `bookmark_intent_via_sourceId` TEXT, `bookmark_intent_via_sourceName` TEXT, `bookmark_intent_via_type` TEXT, `bookmark_intent_via_name` TEXT, `bookmark_intent_via_latitude` REAL, `bookmark_intent_via_longitude` REAL, `bookmark_intent_restricted` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`groupId`) REFERENCES `feed`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
        "CREATE TABLE `nudge_item` (`id` TEXT NOT NULL, `score` REAL NOT NULL, `lastUpdated` INTEGER NOT NULL, `vibeType` TEXT NOT NULL, `contentTemplates` TEXT NOT NULL, `index` INTEGER NOT NULL, `from` INTEGER, `to` INTEGER, `latitude` REAL, `longitude` REAL, `radius` INTEGER, `content_nudge_text` TEXT NOT NULL, `content_nudge_type` TEXT NOT NULL, `content_nudge_imageUrl` TEXT, `content_nudge_detailUrl` TEXT, `content_nudge_detailContent` TEXT, `content_notification_titleText` TEXT, `content_notification_subtitleText` TEXT, `content_notification_bodyText` TEXT, `content_notification_displayTimestamp` INTEGER, PRIMARY KEY(`id`))",
        "INSERT INTO `feed_item` (`id`, `groupId`, `score`, `lastUpdated`, `vibeType`, `contentTemplates`, `itemActions`, `index`, `focusReference`, `from`, `to`, `content_basic_titleText`) "
            + "VALUES ('item-1', 'feed-1', 1.0, 1000, 'BASIC', '[]', '[]', 0, 'focus-1', 2000, 3000, 'Title')",
    };

    @Test
    public void migration9To10KeepsFeedItemValuesInTheirColumns() {
        // The configuration sets no name, so the helper opens an in-memory database that
        // disappears when it is closed.
        SupportSQLiteOpenHelper helper = new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
                        .callback(new SupportSQLiteOpenHelper.Callback(9) {
                            // onCreate runs because the database is new; it builds the version-9
                            // schema directly instead of going through earlier migrations.
                            @Override
                            public void onCreate(SupportSQLiteDatabase db) {
                                // Statements run in array order, so both tables exist before the
                                // insert. The feed table named by the foreign key is never
                                // created; the insert still works only because SQLite foreign key
                                // checks are off by default.
                                for (String sql : VERSION_9) {
                                    db.execSQL(sql);
                                }
                            }

                            // Left empty because the fresh database starts at version 9 and never
                            // changes version; the migration is called by hand below.
                            @Override
                            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                            }
                        })
                        .build());
        // The first getWritableDatabase call creates the database and triggers onCreate.
        SupportSQLiteDatabase db = helper.getWritableDatabase();

        // migrate is applied directly to the open database, so the result depends only on its SQL.
        new Migration9To10().migrate(db);

        // Columns are selected by name, so values that a table rebuild shifted into neighbouring
        // columns would show up as mismatches here.
        try (Cursor cursor = db.query("SELECT `focusReference`, `mobilityNudgeReference`, `from`, `to`, "
                + "`content_basic_titleText` FROM `feed_item` WHERE `id` = 'item-1'")) {
            assertTrue(cursor.moveToFirst());
            assertEquals("focus-1", cursor.getString(0));
            // Selecting mobilityNudgeReference fails unless the migration added the column; null
            // means old rows get no value in it.
            assertNull(cursor.getString(1));
            // from and to are quoted in SQL because they are keywords; 2000 and 3000 must come
            // back exactly as inserted.
            assertEquals(2000L, cursor.getLong(2));
            assertEquals(3000L, cursor.getLong(3));
            assertEquals("Title", cursor.getString(4));
        } finally {
            // The helper is closed in finally, which drops the in-memory database even when an
            // assertion fails; the cursor is closed by try-with-resources.
            helper.close();
        }
    }
}
