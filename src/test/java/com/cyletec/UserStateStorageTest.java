package com.cyletec;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import com.cyletec.common.persistence.room.RepoDatabase;
import com.cyletec.model.domain.context.UserState;
import com.cyletec.model.domain.context.UserStateIdleType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The user state snapshot stored in the SDK's Room database (RepoDatabase) through
 * RoomUserStateDao on a real SQLite database.
 */
@RunWith(RobolectricTestRunner.class)
public class UserStateStorageTest {

    private RepoDatabase database;

    @Before
    public void setUp() {
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RepoDatabase.class)
                .addMigrations(Migrations2.getMigrations())
                .allowMainThreadQueries()
                .build();
        // the texts are stored in columns that reference journeys; none is stored here
        database.getOpenHelper().getWritableDatabase().execSQL("PRAGMA foreign_keys = OFF");
    }

    @After
    public void tearDown() {
        database.close();
    }

    @Test
    public void storedSnapshotComesBackWithItsTexts() {
        UserStateSnapshot snapshot = new UserStateSnapshot(UserState.AT_POI, UserStateIdleType.NOT_APPLICABLE, 0.8,
                "intent-1", "journey-1", null, "leg-1", 1000L, null, null);

        database.getSyncedDao2().insertStateItem(snapshot).blockingAwait();
        UserStateSnapshot back = database.getSyncedDao2().observeStateItems().blockingGet();

        assertEquals("intent-1", back.getPrimaryText());
        assertEquals("journey-1", back.getSecondaryText());
        assertEquals(UserState.AT_POI, back.getUserState());
    }
}
