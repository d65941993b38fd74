/*
 * Maps GeoNode objects to and from rows of the transit_node SQLite table through Room, and returns
 * every operation as an RxJava type so no database work runs until something subscribes. Each read
 * builds and binds a pooled RoomSQLiteQuery straight away. A Callable then opens a cursor, finds
 * the seven column indexes by name and turns each row into a GeoNode, rebuilding the two
 * joined-string columns into sets with the shared StringSetConverter. Writes go through an
 * insertion adapter whose bind order must match its INSERT column list.
 */
package com.cyletec.sensing.persistence.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyletec.GeoNode;
import com.cyletec.StringSetConverter;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public final class RoomTransitNodeDao implements PlaceDao {
    /**
     * Prepared INSERT OR REPLACE statement bound from one GeoNode at a time; only insertAll uses
     * it, inside a transaction.
     */
    private final EntityInsertionAdapter<GeoNode> insertAdapter;
    private final SharedSQLiteStatement deleteAllAdapter;
    /**
     * Supplies the connection for every query and the transaction around inserts, and its
     * invalidation tracker is what getAll listens to.
     */
    private final RoomDatabase database;
    /**
     * Shared by the insert binding and every read, so the set text written to connectedNodes and
     * connectedRegions is the same text that splitSet gets back on reads.
     */
    private final StringSetConverter converter;


    /**
     * Only prepares statement objects; no SQL runs here.
     */
    public RoomTransitNodeDao(RoomDatabase database) {
        this.converter = new StringSetConverter();
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<GeoNode>(database) {
            @Override
            public String createQuery() {
                // The placeholder order here fixes the bind indexes 1 to 7 used below; on a
                // uniqueness conflict SQLite replaces the existing row instead of failing the
                // insert.
                return "INSERT OR REPLACE INTO `transit_node` (`id`,`region`,`latitude`,`longitude`,`radius`,`connectedNodes`,`connectedRegions`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, final GeoNode value) {
                // A null id is stored as SQL NULL, because bindString does not accept null.
                if (value.getId() == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindString(1, value.getId());
                }
                // The geohash is stored in the region column, and readers pass region back into
                // the same constructor slot.
                if (value.getGeohash() == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindString(2, value.getGeohash());
                }
                statement.bindDouble(3, value.getLatitude());
                statement.bindDouble(4, value.getLongitude());
                // Radius is written as a double, but readers fetch it with getFloat, so after a
                // round trip it keeps only float precision.
                statement.bindDouble(5, value.getRadius());
                // The set is flattened to one string; a null result from joinSet is stored as SQL
                // NULL.
                final String connectedNodes = RoomTransitNodeDao.this.converter.joinSet(value.getConnectedNodes());
                if (connectedNodes == null) {
                    statement.bindNull(6);
                }
                else {
                    statement.bindString(6, connectedNodes);
                }
                // Connected geohashes go into the connectedRegions column at the seventh
                // placeholder.
                final String connectedGeohashes = RoomTransitNodeDao.this.converter.joinSet(value.getConnectedGeohashes());
                if (connectedGeohashes == null) {
                    statement.bindNull(7);
                }
                else {
                    statement.bindString(7, connectedGeohashes);
                }
            }
        };
        // Reusable statement that removes every row of transit_node.
        this.deleteAllAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM transit_node";
            }
        };
    }

    /**
     * Matches nodes inside an open box around the point, with every bound strict: for latitude 10
     * and latitudePadding 0.5, only latitudes above 9.5 and below 10.5 qualify, and a node at
     * exactly 9.5 is left out. A negative padding puts the lower bound above the upper one, so the
     * list is empty.
     */
    @Override
    public Single<List<GeoNode>> getInBounds(final double latitude, final double longitude, final double latitudePadding, final double longitudePadding) {
        // Eight placeholders are needed because each of the four comparisons gets the centre and
        // the padding separately; the binds below follow the left-to-right order of the WHERE
        // clause.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM transit_node  WHERE ( ? - ? < latitude AND ? + ? > latitude AND ? - ? < longitude AND ? + ? > longitude)", 8);
        acquire.bindDouble(1, latitude);
        acquire.bindDouble(2, latitudePadding);
        acquire.bindDouble(3, latitude);
        acquire.bindDouble(4, latitudePadding);
        acquire.bindDouble(5, longitude);
        acquire.bindDouble(6, longitudePadding);
        acquire.bindDouble(7, longitude);
        acquire.bindDouble(8, longitudePadding);
        // The query is bound now but runs only when the Single is subscribed, and each
        // subscription runs it again with these same arguments.
        return RxRoom.createSingle(new Callable<List<GeoNode>>() {
            @Override
            protected void finalize() {
                acquire.release();
            }

            @Override
            public List<GeoNode> call() throws Exception {
                // The cursor is closed in the finally block even if the column lookup or the row
                // mapping throws.
                final Cursor query = DBUtil.query(RoomTransitNodeDao.this.database, acquire, false, null);
                try {
                    // Indexes are looked up by name once per run, so a missing column fails the
                    // Single with an exception instead of reading the wrong column by position.
                    final int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    final int regionIndex = CursorUtil.getColumnIndexOrThrow(query, "region");
                    final int latitudeIndex = CursorUtil.getColumnIndexOrThrow(query, "latitude");
                    final int longitudeIndex = CursorUtil.getColumnIndexOrThrow(query, "longitude");
                    final int radiusIndex = CursorUtil.getColumnIndexOrThrow(query, "radius");
                    final int connectedNodesIndex = CursorUtil.getColumnIndexOrThrow(query, "connectedNodes");
                    final int connectedRegionsIndex = CursorUtil.getColumnIndexOrThrow(query, "connectedRegions");
                    // Sized to the row count; an empty result gives an empty list rather than
                    // null, so RxRoom's Single emits it instead of an empty-result error.
                    final ArrayList list = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        final String nodeId = query.getString(idIndex);
                        final String geohash = query.getString(regionIndex);
                        final double nodeLatitude = query.getDouble(latitudeIndex);
                        final double nodeLongitude = query.getDouble(longitudeIndex);
                        final float radius = query.getFloat(radiusIndex);
                        final String connectedNodesText = query.getString(connectedNodesIndex);
                        // splitSet gets the raw column text, which is null when the stored value
                        // is SQL NULL; it pairs with the joinSet call in bind.
                        final Set<String> connectedNodes = RoomTransitNodeDao.this.converter.splitSet(connectedNodesText);
                        final String connectedGeohashesText = query.getString(connectedRegionsIndex);
                        final Set<String> connectedGeohashes = RoomTransitNodeDao.this.converter.splitSet(connectedGeohashesText);
                        list.add(new GeoNode(nodeId, geohash, nodeLatitude, nodeLongitude, radius, connectedNodes, connectedGeohashes));
                    }
                    return list;
                }
                finally {
                    query.close();
                }
            }
        });
    }

    /**
     * Builds the IN list when called, with one placeholder per id: for ids a and b the SQL ends in
     * IN (?,?), with a bound at index 1 and b at index 2. Result order is not tied to collection
     * order, and a repeated id still yields its row only once.
     */
    @Override
    public Single<List<GeoNode>> getByIds(final Collection<String> ids) {
        final StringBuilder begin = StringUtil.newStringBuilder();
        begin.append("SELECT ");
        begin.append("*");
        begin.append(" FROM transit_node WHERE id IN (");
        final int size = ids.size();
        StringUtil.appendPlaceholders(begin, size);
        begin.append(")");
        // The argument count must equal the number of placeholders appended above.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(begin.toString(), size + 0);
        int n = 1;
        for (final String s : ids) {
            // A null element is bound as NULL, and id IN (NULL) never matches, so it adds no row.
            if (s == null) {
                acquire.bindNull(n);
            }
            else {
                acquire.bindString(n, s);
            }
            // Room bind indexes start at 1, and the counter moves on after every element, null or
            // not, so it stays in step with the placeholders.
            ++n;
        }
        return RxRoom.createSingle(new Callable<List<GeoNode>>() {
            @Override
            protected void finalize() {
                acquire.release();
            }

            @Override
            public List<GeoNode> call() throws Exception {
                final Cursor query = DBUtil.query(RoomTransitNodeDao.this.database, acquire, false, null);
                try {
                    final int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    final int regionIndex = CursorUtil.getColumnIndexOrThrow(query, "region");
                    final int latitudeIndex = CursorUtil.getColumnIndexOrThrow(query, "latitude");
                    final int longitudeIndex = CursorUtil.getColumnIndexOrThrow(query, "longitude");
                    final int radiusIndex = CursorUtil.getColumnIndexOrThrow(query, "radius");
                    final int connectedNodesIndex = CursorUtil.getColumnIndexOrThrow(query, "connectedNodes");
                    final int connectedRegionsIndex = CursorUtil.getColumnIndexOrThrow(query, "connectedRegions");
                    final ArrayList list = new ArrayList(query.getCount());
                    // Same row mapping as getInBounds; a change to the columns has to be made in
                    // each reader.
                    while (query.moveToNext()) {
                        final String nodeId = query.getString(idIndex);
                        final String geohash = query.getString(regionIndex);
                        final double nodeLatitude = query.getDouble(latitudeIndex);
                        final double nodeLongitude = query.getDouble(longitudeIndex);
                        final float radius = query.getFloat(radiusIndex);
                        final String connectedNodesText = query.getString(connectedNodesIndex);
                        final Set<String> connectedNodes = RoomTransitNodeDao.this.converter.splitSet(connectedNodesText);
                        final String connectedGeohashesText = query.getString(connectedRegionsIndex);
                        final Set<String> connectedGeohashes = RoomTransitNodeDao.this.converter.splitSet(connectedGeohashesText);
                        list.add(new GeoNode(nodeId, geohash, nodeLatitude, nodeLongitude, radius, connectedNodes, connectedGeohashes));
                    }
                    return list;
                }
                finally {
                    query.close();
                }
            }
        });
    }

    /**
     * Emits at most one node, because moveToFirst reads only the first row. When no row exists the
     * callable returns null, which Maybe.fromCallable turns into completion without a value.
     */
    @Override
    public Maybe<GeoNode> getById(final String id) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM transit_node WHERE id = ?", 1);
        // Binding NULL makes the test id = NULL, which is never true, so a null id always ends
        // empty.
        if (id == null) {
            acquire.bindNull(1);
        }
        else {
            acquire.bindString(1, id);
        }
        return Maybe.fromCallable(new Callable<GeoNode>() {
            @Override
            protected void finalize() {
                acquire.release();
            }

            @Override
            public GeoNode call() throws Exception {
                final Cursor query = DBUtil.query(RoomTransitNodeDao.this.database, acquire, false, null);
                try {
                    final int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    final int regionIndex = CursorUtil.getColumnIndexOrThrow(query, "region");
                    final int latitudeIndex = CursorUtil.getColumnIndexOrThrow(query, "latitude");
                    final int longitudeIndex = CursorUtil.getColumnIndexOrThrow(query, "longitude");
                    final int radiusIndex = CursorUtil.getColumnIndexOrThrow(query, "radius");
                    final int connectedNodesIndex = CursorUtil.getColumnIndexOrThrow(query, "connectedNodes");
                    final int connectedRegionsIndex = CursorUtil.getColumnIndexOrThrow(query, "connectedRegions");
                    GeoNode geoNode;
                    // Any rows after the first are ignored.
                    if (query.moveToFirst()) {
                        final String nodeId = query.getString(idIndex);
                        final String geohash = query.getString(regionIndex);
                        final double nodeLatitude = query.getDouble(latitudeIndex);
                        final double nodeLongitude = query.getDouble(longitudeIndex);
                        final float radius = query.getFloat(radiusIndex);
                        final String connectedNodesText = query.getString(connectedNodesIndex);
                        final Set<String> connectedNodes = RoomTransitNodeDao.this.converter.splitSet(connectedNodesText);
                        final String connectedGeohashesText = query.getString(connectedRegionsIndex);
                        final Set<String> connectedGeohashes = RoomTransitNodeDao.this.converter.splitSet(connectedGeohashesText);
                        geoNode = new GeoNode(nodeId, geohash, nodeLatitude, nodeLongitude, radius, connectedNodes, connectedGeohashes);
                    }
                    else {
                        geoNode = null;
                    }
                    return geoNode;
                }
                finally {
                    query.close();
                }
            }
        });
    }

    /**
     * Writes every node in one transaction when subscribed. If any insert throws,
     * setTransactionSuccessful is skipped, endTransaction rolls back the rows already written, and
     * the Completable signals the error.
     */
    @Override
    public Completable insertAll(final Collection<GeoNode> nodes) {
        return Completable.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                // Completable.fromCallable discards the returned value; only a normal return or a
                // thrown exception matters.
                Object result = null;
                RoomTransitNodeDao.this.database.beginTransaction();
                try {
                    RoomTransitNodeDao.this.insertAdapter.insert(nodes);
                    RoomTransitNodeDao.this.database.setTransactionSuccessful();
                }
                finally {
                    // Runs on both paths so the transaction is always closed; it commits only if
                    // setTransactionSuccessful was reached.
                    RoomTransitNodeDao.this.database.endTransaction();
                }
                return result;
            }
        });
    }

    /**
     * Filters on exact equality with the region column, which holds the GeoNode geohash; a null
     * argument binds NULL, matches no row and yields an empty list.
     */
    @Override
    public Single<List<GeoNode>> getByType(final String region) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM transit_node WHERE region = ?", 1);
        if (region == null) {
            acquire.bindNull(1);
        }
        else {
            acquire.bindString(1, region);
        }
        return RxRoom.createSingle(new Callable<List<GeoNode>>() {
            @Override
            protected void finalize() {
                acquire.release();
            }

            @Override
            public List<GeoNode> call() throws Exception {
                final Cursor query = DBUtil.query(RoomTransitNodeDao.this.database, acquire, false, null);
                try {
                    final int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    final int regionIndex = CursorUtil.getColumnIndexOrThrow(query, "region");
                    final int latitudeIndex = CursorUtil.getColumnIndexOrThrow(query, "latitude");
                    final int longitudeIndex = CursorUtil.getColumnIndexOrThrow(query, "longitude");
                    final int radiusIndex = CursorUtil.getColumnIndexOrThrow(query, "radius");
                    final int connectedNodesIndex = CursorUtil.getColumnIndexOrThrow(query, "connectedNodes");
                    final int connectedRegionsIndex = CursorUtil.getColumnIndexOrThrow(query, "connectedRegions");
                    // An empty match still returns an empty list, so the Single succeeds.
                    final ArrayList list = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        final String nodeId = query.getString(idIndex);
                        final String geohash = query.getString(regionIndex);
                        final double nodeLatitude = query.getDouble(latitudeIndex);
                        final double nodeLongitude = query.getDouble(longitudeIndex);
                        final float radius = query.getFloat(radiusIndex);
                        final String connectedNodesText = query.getString(connectedNodesIndex);
                        final Set<String> connectedNodes = RoomTransitNodeDao.this.converter.splitSet(connectedNodesText);
                        final String connectedGeohashesText = query.getString(connectedRegionsIndex);
                        final Set<String> connectedGeohashes = RoomTransitNodeDao.this.converter.splitSet(connectedGeohashesText);
                        list.add(new GeoNode(nodeId, geohash, nodeLatitude, nodeLongitude, radius, connectedNodes, connectedGeohashes));
                    }
                    return list;
                }
                finally {
                    query.close();
                }
            }
        });
    }

    /**
     * Unlike the Single readers, this Flowable runs the whole SELECT again each time Room reports
     * that transit_node changed, so each completed insertAll sends subscribers a fresh full list.
     */
    @Override
    public Flowable<List<GeoNode>> getAll() {
        // No arguments, so no bind slots.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM transit_node", 0);
        // false means the query is not wrapped in a transaction; the table-name array ties change
        // notifications to transit_node.
        return RxRoom.createFlowable(this.database, false, new String[] { "transit_node" }, new Callable<List<GeoNode>>() {
            @Override
            protected void finalize() {
                acquire.release();
            }

            @Override
            public List<GeoNode> call() throws Exception {
                final Cursor query = DBUtil.query(RoomTransitNodeDao.this.database, acquire, false, null);
                try {
                    final int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    final int regionIndex = CursorUtil.getColumnIndexOrThrow(query, "region");
                    final int latitudeIndex = CursorUtil.getColumnIndexOrThrow(query, "latitude");
                    final int longitudeIndex = CursorUtil.getColumnIndexOrThrow(query, "longitude");
                    final int radiusIndex = CursorUtil.getColumnIndexOrThrow(query, "radius");
                    final int connectedNodesIndex = CursorUtil.getColumnIndexOrThrow(query, "connectedNodes");
                    final int connectedRegionsIndex = CursorUtil.getColumnIndexOrThrow(query, "connectedRegions");
                    // An empty table emits an empty list rather than nothing.
                    final ArrayList list = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        final String nodeId = query.getString(idIndex);
                        final String geohash = query.getString(regionIndex);
                        final double nodeLatitude = query.getDouble(latitudeIndex);
                        final double nodeLongitude = query.getDouble(longitudeIndex);
                        final float radius = query.getFloat(radiusIndex);
                        final String connectedNodesText = query.getString(connectedNodesIndex);
                        final Set<String> connectedNodes = RoomTransitNodeDao.this.converter.splitSet(connectedNodesText);
                        final String connectedGeohashesText = query.getString(connectedRegionsIndex);
                        final Set<String> connectedGeohashes = RoomTransitNodeDao.this.converter.splitSet(connectedGeohashesText);
                        list.add(new GeoNode(nodeId, geohash, nodeLatitude, nodeLongitude, radius, connectedNodes, connectedGeohashes));
                    }
                    return list;
                }
                finally {
                    // Closed on every run, while the pooled query stays held for later re-runs.
                    query.close();
                }
            }
        });
    }
}
