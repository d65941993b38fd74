/*
 * Stores user-state snapshots and timeline waypoints in two SQLite tables through Room, and reads
 * one row of each back. An insertion adapter flattens each entity into columns. Enums are stored
 * by constant name, and maps, lists and location attributes go through JSON converters. Nested
 * POI, address and transit-detail objects are spread into prefixed columns, which are all NULL
 * when the object is absent. The read methods rebuild the same objects from a cursor and treat an
 * all-NULL column group as a missing object. Snapshot writes and all three reads are deferred
 * RxJava sources that run on subscription, while waypoint insert and clear run synchronously
 * inside a transaction on the calling thread.
 */
package com.cyletec.common.persistence.room;

import android.database.Cursor;
import android.net.Uri;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyletec.LocationAttributesJson;
import com.cyletec.MessageJson;
import com.cyletec.ModeOfTransportConverter;
import com.cyletec.StringMapJson;
import com.cyletec.TimelineWaypoint;
import com.cyletec.TransitOccupancyConverter;
import com.cyletec.UriUtils;
import com.cyletec.UserStateSnapshot;
import com.cyletec.VibePoiTypeConverter;
import com.cyletec.VibeSectionJson;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.context.LocationAttributes;
import com.cyletec.model.domain.context.UserState;
import com.cyletec.model.domain.context.UserStateIdleType;
import com.cyletec.model.domain.journey.VibeAddress;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibePoiType;
import com.cyletec.model.domain.journey.VibeSection;
import com.cyletec.model.domain.journey.VibeServiceMessage;
import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.cyletec.model.domain.journey.VibeTransitOccupancy;
import com.cyletec.model.domain.timeline.WaypointType;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Implements StateDao over the single Room database passed to the constructor. Every adapter,
 * statement and transaction here uses that one instance.
 */
public final class RoomUserStateDao implements StateDao {
	/**
	 * Database that every query, insert and transaction in this class runs on. The insertion
	 * adapters and the delete statement are bound to it in the constructor.
	 */
	private final RoomDatabase database;

	/**
	 * Writes UserStateSnapshot rows into user_state_info. The adapter hands out a shared compiled
	 * statement, so its bind method must set every placeholder on each call.
	 */
	private final EntityInsertionAdapter<UserStateSnapshot> userStateInfoInsertionAdapter;

	/**
	 * Writes TimelineWaypoint rows into user_state_waypoint through a shared compiled INSERT with
	 * 45 placeholders.
	 */
	private final EntityInsertionAdapter<TimelineWaypoint> userStateWaypointInsertionAdapter;

	/**
	 * Shared DELETE for user_state_waypoint, used only by clearState. Each acquire must be matched
	 * by a release so the compiled statement can be handed out again.
	 */
	private final SharedSQLiteStatement deleteWaypointsStatement;

	/**
	 * Only builds the statement helpers. No SQL runs here, because each helper compiles its query
	 * when it is first acquired.
	 */
	public RoomUserStateDao(final RoomDatabase __db) {
		this.database = __db;
		// The anonymous adapter keeps the SQL text and the binding rules together. A column added
		// to the query needs a matching bind call at the same position.
		this.userStateInfoInsertionAdapter = new EntityInsertionAdapter<UserStateSnapshot>(__db) {
			@Override 
			public String createQuery() {
				// Column order fixes the placeholder positions: 1 id, 2–3 enum names, 4
				// confidence, 5–7 text ids, 8 expires, 9–10 JSON, 11–19 POI fields and 20–26 POI
				// address fields. With INSERT OR REPLACE, a row that clashes with a uniqueness
				// constraint replaces the stored row instead of failing.
				return "INSERT OR REPLACE INTO `user_state_info` (`id`,`state`,`idleReason`,`confidence`,`journeyId`,`intentId`,`legId`,`expires`,`locationAttributes`,`attributes`,`poi_lat`,`poi_lon`,`poi_name`,`poi_shortName`,`poi_sourceName`,`poi_sourceId`,`poi_type`,`poi_icon`,`poi_attributes`,`poi_address_street`,`poi_address_streetNumber`,`poi_address_locality`,`poi_address_adminAreaLevel1`,`poi_address_adminAreaLevel2`,`poi_address_country`,`poi_address_postalCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}

			@Override 
			public void bind(final SupportSQLiteStatement stmt, final UserStateSnapshot value) {
				// The snapshot's session id is stored in the id column as an integer.
				stmt.bindLong(1, value.getSessionId());
				// Enums are stored by constant name, and a null state becomes SQL NULL. The reader
				// maps the name back with valueOf, so the stored text must match a current
				// constant.
				final String _tmp = value.getUserState() == null ? null : value.getUserState().name();
				if (_tmp == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, _tmp);
				}
				// The idle type goes into the idleReason column by name, in the same way as the
				// state.
				final String _tmp_1 = value.getIdleType() == null ? null : value.getIdleType().name();
				if (_tmp_1 == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, _tmp_1);
				}
				// Accuracy is a primitive double bound into the confidence column, so this slot is
				// never NULL.
				stmt.bindDouble(4, value.getAccuracy());
				// Column names and getters differ here. secondaryText is stored in journeyId,
				// primaryText in intentId and sourceId in legId. observeStateItems reads them back
				// through the same pairs.
				if (value.getSecondaryText() == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, value.getSecondaryText());
				}
				if (value.getPrimaryText() == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindString(6, value.getPrimaryText());
				}
				if (value.getSourceId() == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindString(7, value.getSourceId());
				}
				// The snapshot timestamp is stored in the expires column as a long.
				stmt.bindLong(8, value.getTimestamp());
				// Location attributes and the extras map are serialized to JSON text. Whatever the
				// converter returns as null is stored as NULL and handed back to fromJson on read.
				final String _tmp_2 = LocationAttributesJson.toJson(value.getAttributes());
				if (_tmp_2 == null) {
					stmt.bindNull(9);
				} else {
					stmt.bindString(9, _tmp_2);
				}
				final String _tmp_3 = StringMapJson.toJson(value.getExtras());
				if (_tmp_3 == null) {
					stmt.bindNull(10);
				} else {
					stmt.bindString(10, _tmp_3);
				}
				// A null POI writes NULL to all sixteen columns 11–26, which is the pattern the
				// reader treats as no POI. A present POI binds lat and lon as numbers, so it never
				// reads back as null.
				final VibePoi _tmpPoi = value.getPoi();
				if (_tmpPoi != null) {
					// Coordinates are bound with bindDouble, so a present POI stores numeric
					// values in both columns even when every other POI field is null.
					stmt.bindDouble(11, _tmpPoi.getLat());
					stmt.bindDouble(12, _tmpPoi.getLon());
					if (_tmpPoi.getName() == null) {
						stmt.bindNull(13);
					} else {
						stmt.bindString(13, _tmpPoi.getName());
					}
					if (_tmpPoi.getShortName() == null) {
						stmt.bindNull(14);
					} else {
						stmt.bindString(14, _tmpPoi.getShortName());
					}
					if (_tmpPoi.getSourceName() == null) {
						stmt.bindNull(15);
					} else {
						stmt.bindString(15, _tmpPoi.getSourceName());
					}
					if (_tmpPoi.getSourceId() == null) {
						stmt.bindNull(16);
					} else {
						stmt.bindString(16, _tmpPoi.getSourceId());
					}
					// POI type and icon go through converters to strings. A null converter result
					// is stored as NULL, and on read the string is passed back to
					// VibePoiTypeConverter.fromString and UriUtils.parseUri.
					final String _tmpPoi_type = VibePoiTypeConverter.toStringValue(_tmpPoi.getType());
					if (_tmpPoi_type == null) {
						stmt.bindNull(17);
					} else {
						stmt.bindString(17, _tmpPoi_type);
					}
					final String _tmpPoi_icon = UriUtils.toUriString(_tmpPoi.getIcon());
					if (_tmpPoi_icon == null) {
						stmt.bindNull(18);
					} else {
						stmt.bindString(18, _tmpPoi_icon);
					}
					// The POI attributes map is stored as JSON in poi_attributes, with the same
					// converter that the snapshot extras use.
					final String _tmp_4 = StringMapJson.toJson(_tmpPoi.getAttributes());
					if (_tmp_4 == null) {
						stmt.bindNull(19);
					} else {
						stmt.bindString(19, _tmp_4);
					}
					// A null address fills slots 20–26 with NULL. An address whose seven fields
					// are all null is written the same way, so it reads back as a null address
					// rather than an empty one.
					final VibeAddress _tmpPoi_address = _tmpPoi.getAddress();
					if (_tmpPoi_address != null) {
						if (_tmpPoi_address.getStreet() == null) {
							stmt.bindNull(20);
						} else {
							stmt.bindString(20, _tmpPoi_address.getStreet());
						}
						if (_tmpPoi_address.getStreetNumber() == null) {
							stmt.bindNull(21);
						} else {
							stmt.bindString(21, _tmpPoi_address.getStreetNumber());
						}
						if (_tmpPoi_address.getLocality() == null) {
							stmt.bindNull(22);
						} else {
							stmt.bindString(22, _tmpPoi_address.getLocality());
						}
						if (_tmpPoi_address.getAdminAreaLevel1() == null) {
							stmt.bindNull(23);
						} else {
							stmt.bindString(23, _tmpPoi_address.getAdminAreaLevel1());
						}
						if (_tmpPoi_address.getAdminAreaLevel2() == null) {
							stmt.bindNull(24);
						} else {
							stmt.bindString(24, _tmpPoi_address.getAdminAreaLevel2());
						}
						if (_tmpPoi_address.getCountry() == null) {
							stmt.bindNull(25);
						} else {
							stmt.bindString(25, _tmpPoi_address.getCountry());
						}
						if (_tmpPoi_address.getPostalCode() == null) {
							stmt.bindNull(26);
						} else {
							stmt.bindString(26, _tmpPoi_address.getPostalCode());
						}
					} else {
						stmt.bindNull(20);
						stmt.bindNull(21);
						stmt.bindNull(22);
						stmt.bindNull(23);
						stmt.bindNull(24);
						stmt.bindNull(25);
						stmt.bindNull(26);
					}
				} else {
					stmt.bindNull(11);
					stmt.bindNull(12);
					stmt.bindNull(13);
					stmt.bindNull(14);
					stmt.bindNull(15);
					stmt.bindNull(16);
					stmt.bindNull(17);
					stmt.bindNull(18);
					stmt.bindNull(19);
					stmt.bindNull(20);
					stmt.bindNull(21);
					stmt.bindNull(22);
					stmt.bindNull(23);
					stmt.bindNull(24);
					stmt.bindNull(25);
					stmt.bindNull(26);
				}
			}
		};
		// Waypoint adapter. Its placeholders are split into 1–6 for scalar columns, 7–22 for POI
		// and address, and 23–45 for transit details.
		this.userStateWaypointInsertionAdapter = new EntityInsertionAdapter<TimelineWaypoint>(__db) {
			@Override 
			public String createQuery() {
				// Getters map to columns as follows: key to id, timestamp to createdTimestamp,
				// label to createdTimeZone, type to waypointType, subtitle to journeyId and mode
				// to transitMode. INSERT OR REPLACE replaces a conflicting row.
				return "INSERT OR REPLACE INTO `user_state_waypoint` (`id`,`createdTimestamp`,`createdTimeZone`,`waypointType`,`journeyId`,`transitMode`,`poi_lat`,`poi_lon`,`poi_name`,`poi_shortName`,`poi_sourceName`,`poi_sourceId`,`poi_type`,`poi_icon`,`poi_attributes`,`poi_address_street`,`poi_address_streetNumber`,`poi_address_locality`,`poi_address_adminAreaLevel1`,`poi_address_adminAreaLevel2`,`poi_address_country`,`poi_address_postalCode`,`transitDetails_headsign`,`transitDetails_tripHeadsign`,`transitDetails_serviceType`,`transitDetails_serviceName`,`transitDetails_serviceShortName`,`transitDetails_transportId`,`transitDetails_operatorCode`,`transitDetails_operatorName`,`transitDetails_departurePlatformPlanned`,`transitDetails_departurePlatformActual`,`transitDetails_arrivalPlatformPlanned`,`transitDetails_arrivalPlatformActual`,`transitDetails_sections`,`transitDetails_color`,`transitDetails_textColor`,`transitDetails_icon`,`transitDetails_iconShape`,`transitDetails_frequency`,`transitDetails_firstClassOccupancy`,`transitDetails_secondClassOccupancy`,`transitDetails_serviceMessages`,`transitDetails_connectionWarning`,`transitDetails_cancelled`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}

			@Override 
			public void bind(final SupportSQLiteStatement stmt, final TimelineWaypoint value) {
				// A null key is bound as NULL in id. getStateCount counts only non-null ids, so it
				// skips such rows.
				if (value.getKey() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, value.getKey());
				}
				// The timestamp is a primitive long, so createdTimestamp is always a number for
				// rows written here.
				stmt.bindLong(2, value.getTimestamp());
				// The label is stored in createdTimeZone and read back from that column into the
				// label field.
				if (value.getLabel() == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, value.getLabel());
				}
				// The waypoint type is stored by constant name. On read, an unknown name becomes
				// null instead of failing.
				final String _tmp = value.getType() == null ? null : value.getType().name();
				if (_tmp == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, _tmp);
				}
				// The subtitle is stored in the journeyId column.
				if (value.getSubtitle() == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, value.getSubtitle());
				}
				// The mode of transport is turned into text by ModeOfTransportConverter and read
				// back with ModeOfTransport.fromString, so the two must agree on the text form.
				final String _tmp_1 = ModeOfTransportConverter.toMotString(value.getMode());
				if (_tmp_1 == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindString(6, _tmp_1);
				}
				// The POI block uses columns 7–22 with the same layout as columns 11–26 in
				// user_state_info, with the address in 16–22.
				final VibePoi _tmpPoi = value.getPoi();
				if (_tmpPoi != null) {
					stmt.bindDouble(7, _tmpPoi.getLat());
					stmt.bindDouble(8, _tmpPoi.getLon());
					if (_tmpPoi.getName() == null) {
						stmt.bindNull(9);
					} else {
						stmt.bindString(9, _tmpPoi.getName());
					}
					if (_tmpPoi.getShortName() == null) {
						stmt.bindNull(10);
					} else {
						stmt.bindString(10, _tmpPoi.getShortName());
					}
					if (_tmpPoi.getSourceName() == null) {
						stmt.bindNull(11);
					} else {
						stmt.bindString(11, _tmpPoi.getSourceName());
					}
					if (_tmpPoi.getSourceId() == null) {
						stmt.bindNull(12);
					} else {
						stmt.bindString(12, _tmpPoi.getSourceId());
					}
					final String _tmpPoi_type = VibePoiTypeConverter.toStringValue(_tmpPoi.getType());
					if (_tmpPoi_type == null) {
						stmt.bindNull(13);
					} else {
						stmt.bindString(13, _tmpPoi_type);
					}
					// The icon Uri is stored as its string form, and the reader parses it back
					// with UriUtils.parseUri.
					final String _tmpPoi_icon = UriUtils.toUriString(_tmpPoi.getIcon());
					if (_tmpPoi_icon == null) {
						stmt.bindNull(14);
					} else {
						stmt.bindString(14, _tmpPoi_icon);
					}
					final String _tmp_2 = StringMapJson.toJson(_tmpPoi.getAttributes());
					if (_tmp_2 == null) {
						stmt.bindNull(15);
					} else {
						stmt.bindString(15, _tmp_2);
					}
					// A null address sets slots 16–22 to NULL. An address whose fields are all
					// null is stored identically and reads back as null.
					final VibeAddress _tmpPoi_address = _tmpPoi.getAddress();
					if (_tmpPoi_address != null) {
						if (_tmpPoi_address.getStreet() == null) {
							stmt.bindNull(16);
						} else {
							stmt.bindString(16, _tmpPoi_address.getStreet());
						}
						if (_tmpPoi_address.getStreetNumber() == null) {
							stmt.bindNull(17);
						} else {
							stmt.bindString(17, _tmpPoi_address.getStreetNumber());
						}
						if (_tmpPoi_address.getLocality() == null) {
							stmt.bindNull(18);
						} else {
							stmt.bindString(18, _tmpPoi_address.getLocality());
						}
						if (_tmpPoi_address.getAdminAreaLevel1() == null) {
							stmt.bindNull(19);
						} else {
							stmt.bindString(19, _tmpPoi_address.getAdminAreaLevel1());
						}
						if (_tmpPoi_address.getAdminAreaLevel2() == null) {
							stmt.bindNull(20);
						} else {
							stmt.bindString(20, _tmpPoi_address.getAdminAreaLevel2());
						}
						if (_tmpPoi_address.getCountry() == null) {
							stmt.bindNull(21);
						} else {
							stmt.bindString(21, _tmpPoi_address.getCountry());
						}
						if (_tmpPoi_address.getPostalCode() == null) {
							stmt.bindNull(22);
						} else {
							stmt.bindString(22, _tmpPoi_address.getPostalCode());
						}
					} else {
						stmt.bindNull(16);
						stmt.bindNull(17);
						stmt.bindNull(18);
						stmt.bindNull(19);
						stmt.bindNull(20);
						stmt.bindNull(21);
						stmt.bindNull(22);
					}
				} else {
					stmt.bindNull(7);
					stmt.bindNull(8);
					stmt.bindNull(9);
					stmt.bindNull(10);
					stmt.bindNull(11);
					stmt.bindNull(12);
					stmt.bindNull(13);
					stmt.bindNull(14);
					stmt.bindNull(15);
					stmt.bindNull(16);
					stmt.bindNull(17);
					stmt.bindNull(18);
					stmt.bindNull(19);
					stmt.bindNull(20);
					stmt.bindNull(21);
					stmt.bindNull(22);
				}
				// Transit details fill slots 23–45, and a null details object writes NULL to all
				// 23 of them.
				final VibeTransitDetails _tmpTransitDetails = value.getTransitDetails();
				if (_tmpTransitDetails != null) {
					if (_tmpTransitDetails.getHeadsign() == null) {
						stmt.bindNull(23);
					} else {
						stmt.bindString(23, _tmpTransitDetails.getHeadsign());
					}
					if (_tmpTransitDetails.getTripHeadsign() == null) {
						stmt.bindNull(24);
					} else {
						stmt.bindString(24, _tmpTransitDetails.getTripHeadsign());
					}
					if (_tmpTransitDetails.getServiceType() == null) {
						stmt.bindNull(25);
					} else {
						stmt.bindString(25, _tmpTransitDetails.getServiceType());
					}
					if (_tmpTransitDetails.getServiceName() == null) {
						stmt.bindNull(26);
					} else {
						stmt.bindString(26, _tmpTransitDetails.getServiceName());
					}
					if (_tmpTransitDetails.getServiceShortName() == null) {
						stmt.bindNull(27);
					} else {
						stmt.bindString(27, _tmpTransitDetails.getServiceShortName());
					}
					if (_tmpTransitDetails.getTransportId() == null) {
						stmt.bindNull(28);
					} else {
						stmt.bindString(28, _tmpTransitDetails.getTransportId());
					}
					if (_tmpTransitDetails.getOperatorCode() == null) {
						stmt.bindNull(29);
					} else {
						stmt.bindString(29, _tmpTransitDetails.getOperatorCode());
					}
					if (_tmpTransitDetails.getOperatorName() == null) {
						stmt.bindNull(30);
					} else {
						stmt.bindString(30, _tmpTransitDetails.getOperatorName());
					}
					if (_tmpTransitDetails.getDeparturePlatformPlanned() == null) {
						stmt.bindNull(31);
					} else {
						stmt.bindString(31, _tmpTransitDetails.getDeparturePlatformPlanned());
					}
					if (_tmpTransitDetails.getDeparturePlatformActual() == null) {
						stmt.bindNull(32);
					} else {
						stmt.bindString(32, _tmpTransitDetails.getDeparturePlatformActual());
					}
					if (_tmpTransitDetails.getArrivalPlatformPlanned() == null) {
						stmt.bindNull(33);
					} else {
						stmt.bindString(33, _tmpTransitDetails.getArrivalPlatformPlanned());
					}
					if (_tmpTransitDetails.getArrivalPlatformActual() == null) {
						stmt.bindNull(34);
					} else {
						stmt.bindString(34, _tmpTransitDetails.getArrivalPlatformActual());
					}
					// Sections and service messages are serialized to JSON. The reader decodes
					// them with VibeSectionJson.fromJson and MessageJson.fromJson.
					final String _tmp_3 = VibeSectionJson.toJson(_tmpTransitDetails.getSections());
					if (_tmp_3 == null) {
						stmt.bindNull(35);
					} else {
						stmt.bindString(35, _tmp_3);
					}
					if (_tmpTransitDetails.getColor() == null) {
						stmt.bindNull(36);
					} else {
						stmt.bindString(36, _tmpTransitDetails.getColor());
					}
					if (_tmpTransitDetails.getTextColor() == null) {
						stmt.bindNull(37);
					} else {
						stmt.bindString(37, _tmpTransitDetails.getTextColor());
					}
					if (_tmpTransitDetails.getIcon() == null) {
						stmt.bindNull(38);
					} else {
						stmt.bindString(38, _tmpTransitDetails.getIcon());
					}
					if (_tmpTransitDetails.getIconShape() == null) {
						stmt.bindNull(39);
					} else {
						stmt.bindString(39, _tmpTransitDetails.getIconShape());
					}
					// Frequency is a nullable Integer. A null value stays NULL and reads back as
					// null instead of 0.
					if (_tmpTransitDetails.getFrequency() == null) {
						stmt.bindNull(40);
					} else {
						stmt.bindLong(40, _tmpTransitDetails.getFrequency());
					}
					// Occupancies are stored as names through TransitOccupancyConverter and
					// decoded by its fromString on read.
					final String _tmp_4 = TransitOccupancyConverter.toName(_tmpTransitDetails.getFirstClassOccupancy());
					if (_tmp_4 == null) {
						stmt.bindNull(41);
					} else {
						stmt.bindString(41, _tmp_4);
					}
					final String _tmp_5 = TransitOccupancyConverter.toName(_tmpTransitDetails.getSecondClassOccupancy());
					if (_tmp_5 == null) {
						stmt.bindNull(42);
					} else {
						stmt.bindString(42, _tmp_5);
					}
					final String _tmp_6 = MessageJson.toJson(_tmpTransitDetails.getServiceMessages());
					if (_tmp_6 == null) {
						stmt.bindNull(43);
					} else {
						stmt.bindString(43, _tmp_6);
					}
					// Booleans are stored as 1 or 0. These two flags are bound as numbers whenever
					// details exist, so a present details object never reads back as null, even if
					// all its other fields are null.
					final int _tmp_7 = _tmpTransitDetails.hasConnectionWarning() ? 1 : 0;
					stmt.bindLong(44, _tmp_7);
					final int _tmp_8 = _tmpTransitDetails.isCancelled() ? 1 : 0;
					stmt.bindLong(45, _tmp_8);
				} else {
					stmt.bindNull(23);
					stmt.bindNull(24);
					stmt.bindNull(25);
					stmt.bindNull(26);
					stmt.bindNull(27);
					stmt.bindNull(28);
					stmt.bindNull(29);
					stmt.bindNull(30);
					stmt.bindNull(31);
					stmt.bindNull(32);
					stmt.bindNull(33);
					stmt.bindNull(34);
					stmt.bindNull(35);
					stmt.bindNull(36);
					stmt.bindNull(37);
					stmt.bindNull(38);
					stmt.bindNull(39);
					stmt.bindNull(40);
					stmt.bindNull(41);
					stmt.bindNull(42);
					stmt.bindNull(43);
					stmt.bindNull(44);
					stmt.bindNull(45);
				}
			}
		};
		// Statement for clearing user_state_info; created but not kept or used.
		new SharedSQLiteStatement(__db) {
			@Override 
			public String createQuery() {
				final String _query = "DELETE FROM user_state_info";
				return _query;
			}
		};
		// Kept for clearState. It removes every row of user_state_waypoint and leaves
		// user_state_info untouched.
		this.deleteWaypointsStatement = new SharedSQLiteStatement(__db) {
			@Override 
			public String createQuery() {
				final String _query = "DELETE FROM user_state_waypoint";
				return _query;
			}
		};
	}

	@Override 
	public Completable insertStateItem(final UserStateSnapshot value) {
		return Completable.fromCallable(new Callable<Void>() {
			@Override 
			public Void call() throws Exception {
				database.beginTransaction();
				try {
					// The insert goes through the shared adapter statement, so bind and execute
					// for one row happen inside this transaction.
					userStateInfoInsertionAdapter.insert(value);
					database.setTransactionSuccessful();
					// Callable<Void> needs a return value, and Completable ignores it.
					return null;
				} finally {
					// endTransaction commits only if setTransactionSuccessful was reached.
					// Otherwise the insert is rolled back.
					database.endTransaction();
				}
			}
		});
	}

	@Override 
	public Maybe<UserStateSnapshot> observeStateItems() {
		// LIMIT 1 without ORDER BY leaves it to SQLite which row comes back when the table holds
		// several.
		final String _sql = "SELECT * FROM user_state_info LIMIT 1";
		// The query object is acquired here, when the method is called, and shared by every
		// subscription. It is released only when the callable is finalized.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		return Maybe.fromCallable(new Callable<UserStateSnapshot>() {
			@Override 
			public UserStateSnapshot call() throws Exception {
				// The cursor is opened outside a transaction and closed in finally, even if
				// decoding throws.
				final Cursor _cursor = DBUtil.query(database, _statement, false, null);
				try {
					// Column indexes are looked up by name, so a missing column throws before any
					// row is read and the Maybe fails with that error.
					final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
					final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
					final int _cursorIndexOfIdleReason = CursorUtil.getColumnIndexOrThrow(_cursor, "idleReason");
					final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
					final int _cursorIndexOfJourneyId = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyId");
					final int _cursorIndexOfIntentId = CursorUtil.getColumnIndexOrThrow(_cursor, "intentId");
					final int _cursorIndexOfLegId = CursorUtil.getColumnIndexOrThrow(_cursor, "legId");
					final int _cursorIndexOfExpires = CursorUtil.getColumnIndexOrThrow(_cursor, "expires");
					final int _cursorIndexOfLocationAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "locationAttributes");
					final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
					final int _cursorIndexOfPoiLat = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_lat");
					final int _cursorIndexOfPoiLon = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_lon");
					final int _cursorIndexOfPoiName = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_name");
					final int _cursorIndexOfPoiShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_shortName");
					final int _cursorIndexOfPoiSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_sourceName");
					final int _cursorIndexOfPoiSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_sourceId");
					final int _cursorIndexOfPoiType = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_type");
					final int _cursorIndexOfPoiIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_icon");
					final int _cursorIndexOfPoiAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_attributes");
					final int _cursorIndexOfPoiAddressStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_address_street");
					final int _cursorIndexOfPoiAddressStreetNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_address_streetNumber");
					final int _cursorIndexOfPoiAddressLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_address_locality");
					final int _cursorIndexOfPoiAddressAdminAreaLevel1 = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_address_adminAreaLevel1");
					final int _cursorIndexOfPoiAddressAdminAreaLevel2 = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_address_adminAreaLevel2");
					final int _cursorIndexOfPoiAddressCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_address_country");
					final int _cursorIndexOfPoiAddressPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_address_postalCode");
					final UserStateSnapshot _result;
					// Only the first row is decoded, and no row yields null.
					if (_cursor.moveToFirst()) {
						final long _tmpId;
						_tmpId = _cursor.getLong(_cursorIndexOfId);
						final UserState _tmpState;
						// Enum columns are decoded with valueOf. A NULL stored name reads as null.
						// An unrecognised stored name throws here, and the Maybe delivers that as
						// an error instead of a value. Renaming a UserState or UserStateIdleType
						// constant therefore breaks reading rows written before the rename.
						_tmpState = _cursor.isNull(_cursorIndexOfState) ? null : UserState.valueOf(_cursor.getString(_cursorIndexOfState));
						final UserStateIdleType _tmpIdleType;
						_tmpIdleType = _cursor.isNull(_cursorIndexOfIdleReason) ? null : UserStateIdleType.valueOf(_cursor.getString(_cursorIndexOfIdleReason));
						final double _tmpAccuracy;
						// Columns pair with fields as on write: confidence to accuracy, intentId
						// to primaryText, journeyId to secondaryText, legId to sourceId and
						// expires to timestamp.
						_tmpAccuracy = _cursor.getDouble(_cursorIndexOfConfidence);
						final String _tmpPrimaryText;
						_tmpPrimaryText = _cursor.getString(_cursorIndexOfIntentId);
						final String _tmpSecondaryText;
						_tmpSecondaryText = _cursor.getString(_cursorIndexOfJourneyId);
						final String _tmpSourceId;
						_tmpSourceId = _cursor.getString(_cursorIndexOfLegId);
						final long _tmpTimestamp;
						_tmpTimestamp = _cursor.getLong(_cursorIndexOfExpires);
						final LocationAttributes _tmpAttributes;
						final String _tmp;
						_tmp = _cursor.getString(_cursorIndexOfLocationAttributes);
						// JSON columns are passed to the converters as they are, including null,
						// so the converters' handling of null decides the field value.
						_tmpAttributes = LocationAttributesJson.fromJson(_tmp);
						final Map<String, String> _tmpExtras;
						final String _tmp_1;
						_tmp_1 = _cursor.getString(_cursorIndexOfAttributes);
						_tmpExtras = StringMapJson.fromJson(_tmp_1);
						final VibePoi _tmp_2;
						final boolean _tmp_3;
						// The POI is rebuilt only when at least one of its sixteen columns is
						// non-NULL. For example, a row with poi_lat 1.5 and every other POI column
						// NULL still yields a VibePoi, with null name fields and a null address.
						_tmp_3 = _cursor.isNull(_cursorIndexOfPoiLat);
						final boolean _tmp_4;
						_tmp_4 = _cursor.isNull(_cursorIndexOfPoiLon);
						final boolean _tmp_5;
						_tmp_5 = _cursor.isNull(_cursorIndexOfPoiName);
						final boolean _tmp_6;
						_tmp_6 = _cursor.isNull(_cursorIndexOfPoiShortName);
						final boolean _tmp_7;
						_tmp_7 = _cursor.isNull(_cursorIndexOfPoiSourceName);
						final boolean _tmp_8;
						_tmp_8 = _cursor.isNull(_cursorIndexOfPoiSourceId);
						final boolean _tmp_9;
						_tmp_9 = _cursor.isNull(_cursorIndexOfPoiType);
						final boolean _tmp_10;
						_tmp_10 = _cursor.isNull(_cursorIndexOfPoiIcon);
						final boolean _tmp_11;
						_tmp_11 = _cursor.isNull(_cursorIndexOfPoiAttributes);
						final boolean _tmp_12;
						_tmp_12 = _cursor.isNull(_cursorIndexOfPoiAddressStreet);
						final boolean _tmp_13;
						_tmp_13 = _cursor.isNull(_cursorIndexOfPoiAddressStreetNumber);
						final boolean _tmp_14;
						_tmp_14 = _cursor.isNull(_cursorIndexOfPoiAddressLocality);
						final boolean _tmp_15;
						_tmp_15 = _cursor.isNull(_cursorIndexOfPoiAddressAdminAreaLevel1);
						final boolean _tmp_16;
						_tmp_16 = _cursor.isNull(_cursorIndexOfPoiAddressAdminAreaLevel2);
						final boolean _tmp_17;
						_tmp_17 = _cursor.isNull(_cursorIndexOfPoiAddressCountry);
						final boolean _tmp_18;
						_tmp_18 = _cursor.isNull(_cursorIndexOfPoiAddressPostalCode);
						if (_tmp_3 && _tmp_4 && _tmp_5 && _tmp_6 && _tmp_7 && _tmp_8 && _tmp_9 && _tmp_10 && _tmp_11 && _tmp_12 && _tmp_13 && _tmp_14 && _tmp_15 && _tmp_16 && _tmp_17 && _tmp_18) {
							_tmp_2 = null;
						} else {
							final double _tmpLat;
							_tmpLat = _cursor.getDouble(_cursorIndexOfPoiLat);
							final double _tmpLon;
							_tmpLon = _cursor.getDouble(_cursorIndexOfPoiLon);
							final String _tmpName;
							_tmpName = _cursor.getString(_cursorIndexOfPoiName);
							final String _tmpShortName;
							_tmpShortName = _cursor.getString(_cursorIndexOfPoiShortName);
							final String _tmpSourceName;
							_tmpSourceName = _cursor.getString(_cursorIndexOfPoiSourceName);
							final String _tmpSourceId_1;
							_tmpSourceId_1 = _cursor.getString(_cursorIndexOfPoiSourceId);
							final VibePoiType _tmpType;
							final String _tmp_19;
							_tmp_19 = _cursor.getString(_cursorIndexOfPoiType);
							// The type and icon strings are decoded by the same converters that
							// encoded them on write.
							_tmpType = VibePoiTypeConverter.fromString(_tmp_19);
							final Uri _tmpIcon;
							final String _tmp_20;
							_tmp_20 = _cursor.getString(_cursorIndexOfPoiIcon);
							_tmpIcon = UriUtils.parseUri(_tmp_20);
							final Map<String, String> _tmpAttributes_1;
							final String _tmp_21;
							_tmp_21 = _cursor.getString(_cursorIndexOfPoiAttributes);
							_tmpAttributes_1 = StringMapJson.fromJson(_tmp_21);
							final VibeAddress _tmpAddress;
							final boolean _tmp_22;
							// The address is rebuilt only if at least one of its seven columns is
							// non-NULL. If all are NULL, a present POI gets a null address.
							_tmp_22 = _cursor.isNull(_cursorIndexOfPoiAddressStreet);
							final boolean _tmp_23;
							_tmp_23 = _cursor.isNull(_cursorIndexOfPoiAddressStreetNumber);
							final boolean _tmp_24;
							_tmp_24 = _cursor.isNull(_cursorIndexOfPoiAddressLocality);
							final boolean _tmp_25;
							_tmp_25 = _cursor.isNull(_cursorIndexOfPoiAddressAdminAreaLevel1);
							final boolean _tmp_26;
							_tmp_26 = _cursor.isNull(_cursorIndexOfPoiAddressAdminAreaLevel2);
							final boolean _tmp_27;
							_tmp_27 = _cursor.isNull(_cursorIndexOfPoiAddressCountry);
							final boolean _tmp_28;
							_tmp_28 = _cursor.isNull(_cursorIndexOfPoiAddressPostalCode);
							if (_tmp_22 && _tmp_23 && _tmp_24 && _tmp_25 && _tmp_26 && _tmp_27 && _tmp_28) {
								_tmpAddress = null;
							} else {
								final String _tmpStreet;
								_tmpStreet = _cursor.getString(_cursorIndexOfPoiAddressStreet);
								final String _tmpStreetNumber;
								_tmpStreetNumber = _cursor.getString(_cursorIndexOfPoiAddressStreetNumber);
								final String _tmpLocality;
								_tmpLocality = _cursor.getString(_cursorIndexOfPoiAddressLocality);
								final String _tmpAdminAreaLevel1;
								_tmpAdminAreaLevel1 = _cursor.getString(_cursorIndexOfPoiAddressAdminAreaLevel1);
								final String _tmpAdminAreaLevel2;
								_tmpAdminAreaLevel2 = _cursor.getString(_cursorIndexOfPoiAddressAdminAreaLevel2);
								final String _tmpCountry;
								_tmpCountry = _cursor.getString(_cursorIndexOfPoiAddressCountry);
								final String _tmpPostalCode;
								_tmpPostalCode = _cursor.getString(_cursorIndexOfPoiAddressPostalCode);
								_tmpAddress = new VibeAddress(_tmpStreet,_tmpStreetNumber,_tmpLocality,_tmpAdminAreaLevel1,_tmpAdminAreaLevel2,_tmpCountry,_tmpPostalCode);
							}
							// VibePoi takes the address before the icon and attributes, which is a
							// different order from the columns.
							_tmp_2 = new VibePoi(_tmpLat,_tmpLon,_tmpName,_tmpShortName,_tmpSourceName,_tmpSourceId_1,_tmpType,_tmpAddress,_tmpIcon,_tmpAttributes_1);
						}
						// The constructor argument order differs from the column order: primary
						// text comes before secondary, and the POI sits between them and sourceId.
						_result = new UserStateSnapshot(_tmpId,_tmpState,_tmpIdleType,_tmpAccuracy,_tmpPrimaryText,_tmpSecondaryText,_tmp_2,_tmpSourceId,_tmpTimestamp,_tmpAttributes,_tmpExtras);
					} else {
						_result = null;
					}
					// A null result here completes the Maybe without a value, while an exception
					// above ends it with an error.
					return _result;
				} finally {
					_cursor.close();
				}
			}

			@Override 
			protected void finalize() {
				_statement.release();
			}
		});
	}

	@Override 
	public void insertStateRecord(final TimelineWaypoint record) {
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try {
			userStateWaypointInsertionAdapter.insert(record);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	@Override 
	public Single<Integer> getStateCount() {
		final String _sql = "SELECT COUNT(id) FROM user_state_waypoint";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		return RxRoom.createSingle(new Callable<Integer>() {
			@Override 
			public Integer call() throws Exception {
				// The count query reads the cursor outside a transaction and closes it in finally.
				final Cursor _cursor = DBUtil.query(database, _statement, false, null);
				try {
					final Integer _result;
					if (_cursor.moveToFirst()) {
						final Integer _tmp;
						// A NULL count becomes null here. Together with a missing row, it is
						// turned into an EmptyResultSetException below, because a Single cannot
						// emit null.
						if (_cursor.isNull(0)) {
							_tmp = null;
						} else {
							_tmp = _cursor.getInt(0);
						}
						_result = _tmp;
					} else {
						_result = null;
					}
					if (_result != null) {
						return _result;
					} else {
						// The error message carries the SQL text, so the failing query can be
						// identified from the exception alone.
						throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
					}
				} finally {
					_cursor.close();
				}
			}

			@Override 
			protected void finalize() {
				_statement.release();
			}
		});
	}

	@Override 
	public Maybe<TimelineWaypoint> observeStateRecords() {
		// Without ORDER BY, SQLite chooses which waypoint LIMIT 1 returns when several are stored.
		final String _sql = "SELECT * FROM user_state_waypoint LIMIT 1";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		return Maybe.fromCallable(new Callable<TimelineWaypoint>() {
			@Override 
			public TimelineWaypoint call() throws Exception {
				final Cursor _cursor = DBUtil.query(database, _statement, false, null);
				try {
					final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
					final int _cursorIndexOfCreatedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTimestamp");
					final int _cursorIndexOfCreatedTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTimeZone");
					final int _cursorIndexOfWaypointType = CursorUtil.getColumnIndexOrThrow(_cursor, "waypointType");
					final int _cursorIndexOfJourneyId = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyId");
					final int _cursorIndexOfTransitMode = CursorUtil.getColumnIndexOrThrow(_cursor, "transitMode");
					final int _cursorIndexOfPoiLat = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_lat");
					final int _cursorIndexOfPoiLon = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_lon");
					final int _cursorIndexOfPoiName = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_name");
					final int _cursorIndexOfPoiShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_shortName");
					final int _cursorIndexOfPoiSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_sourceName");
					final int _cursorIndexOfPoiSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_sourceId");
					final int _cursorIndexOfPoiType = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_type");
					final int _cursorIndexOfPoiIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_icon");
					final int _cursorIndexOfPoiAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_attributes");
					final int _cursorIndexOfPoiAddressStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_address_street");
					final int _cursorIndexOfPoiAddressStreetNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_address_streetNumber");
					final int _cursorIndexOfPoiAddressLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_address_locality");
					final int _cursorIndexOfPoiAddressAdminAreaLevel1 = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_address_adminAreaLevel1");
					final int _cursorIndexOfPoiAddressAdminAreaLevel2 = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_address_adminAreaLevel2");
					final int _cursorIndexOfPoiAddressCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_address_country");
					final int _cursorIndexOfPoiAddressPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_address_postalCode");
					final int _cursorIndexOfTransitDetailsHeadsign = CursorUtil.getColumnIndexOrThrow(_cursor, "transitDetails_headsign");
					final int _cursorIndexOfTransitDetailsTripHeadsign = CursorUtil.getColumnIndexOrThrow(_cursor, "transitDetails_tripHeadsign");
					final int _cursorIndexOfTransitDetailsServiceType = CursorUtil.getColumnIndexOrThrow(_cursor, "transitDetails_serviceType");
					final int _cursorIndexOfTransitDetailsServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "transitDetails_serviceName");
					final int _cursorIndexOfTransitDetailsServiceShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "transitDetails_serviceShortName");
					final int _cursorIndexOfTransitDetailsTransportId = CursorUtil.getColumnIndexOrThrow(_cursor, "transitDetails_transportId");
					final int _cursorIndexOfTransitDetailsOperatorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "transitDetails_operatorCode");
					final int _cursorIndexOfTransitDetailsOperatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "transitDetails_operatorName");
					final int _cursorIndexOfTransitDetailsDeparturePlatformPlanned = CursorUtil.getColumnIndexOrThrow(_cursor, "transitDetails_departurePlatformPlanned");
					final int _cursorIndexOfTransitDetailsDeparturePlatformActual = CursorUtil.getColumnIndexOrThrow(_cursor, "transitDetails_departurePlatformActual");
					final int _cursorIndexOfTransitDetailsArrivalPlatformPlanned = CursorUtil.getColumnIndexOrThrow(_cursor, "transitDetails_arrivalPlatformPlanned");
					final int _cursorIndexOfTransitDetailsArrivalPlatformActual = CursorUtil.getColumnIndexOrThrow(_cursor, "transitDetails_arrivalPlatformActual");
					final int _cursorIndexOfTransitDetailsSections = CursorUtil.getColumnIndexOrThrow(_cursor, "transitDetails_sections");
					final int _cursorIndexOfTransitDetailsColor = CursorUtil.getColumnIndexOrThrow(_cursor, "transitDetails_color");
					final int _cursorIndexOfTransitDetailsTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "transitDetails_textColor");
					final int _cursorIndexOfTransitDetailsIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "transitDetails_icon");
					final int _cursorIndexOfTransitDetailsIconShape = CursorUtil.getColumnIndexOrThrow(_cursor, "transitDetails_iconShape");
					final int _cursorIndexOfTransitDetailsFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "transitDetails_frequency");
					final int _cursorIndexOfTransitDetailsFirstClassOccupancy = CursorUtil.getColumnIndexOrThrow(_cursor, "transitDetails_firstClassOccupancy");
					final int _cursorIndexOfTransitDetailsSecondClassOccupancy = CursorUtil.getColumnIndexOrThrow(_cursor, "transitDetails_secondClassOccupancy");
					final int _cursorIndexOfTransitDetailsServiceMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "transitDetails_serviceMessages");
					final int _cursorIndexOfTransitDetailsConnectionWarning = CursorUtil.getColumnIndexOrThrow(_cursor, "transitDetails_connectionWarning");
					final int _cursorIndexOfTransitDetailsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "transitDetails_cancelled");
					final TimelineWaypoint _result;
					if (_cursor.moveToFirst()) {
						final String _tmpKey;
						// Columns map back to fields as on write: id to key, createdTimeZone to
						// label and journeyId to subtitle.
						_tmpKey = _cursor.getString(_cursorIndexOfId);
						final long _tmpTimestamp;
						_tmpTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
						final String _tmpLabel;
						_tmpLabel = _cursor.getString(_cursorIndexOfCreatedTimeZone);
						WaypointType _tmpType;
						final String _tmp;
						_tmp = _cursor.getString(_cursorIndexOfWaypointType);
						if (_tmp != null) {
							// Unknown stored waypoint types are read as null.
							try {
								_tmpType = WaypointType.valueOf(_tmp);
							} catch (IllegalArgumentException e) {
								_tmpType = null;
							}
						} else {
							_tmpType = null;
						}
						final String _tmpSubtitle;
						_tmpSubtitle = _cursor.getString(_cursorIndexOfJourneyId);
						final ModeOfTransport _tmpMode;
						final String _tmp_1;
						_tmp_1 = _cursor.getString(_cursorIndexOfTransitMode);
						// transitMode may be NULL, and ModeOfTransport.fromString receives it
						// unchanged.
						_tmpMode = ModeOfTransport.fromString(_tmp_1);
						final VibePoi _tmpPoi;
						final boolean _tmp_2;
						// The same all-NULL rule as the snapshot reader applies: the POI is null
						// only if all sixteen POI columns are NULL, and the address only if its
						// seven columns are.
						_tmp_2 = _cursor.isNull(_cursorIndexOfPoiLat);
						final boolean _tmp_3;
						_tmp_3 = _cursor.isNull(_cursorIndexOfPoiLon);
						final boolean _tmp_4;
						_tmp_4 = _cursor.isNull(_cursorIndexOfPoiName);
						final boolean _tmp_5;
						_tmp_5 = _cursor.isNull(_cursorIndexOfPoiShortName);
						final boolean _tmp_6;
						_tmp_6 = _cursor.isNull(_cursorIndexOfPoiSourceName);
						final boolean _tmp_7;
						_tmp_7 = _cursor.isNull(_cursorIndexOfPoiSourceId);
						final boolean _tmp_8;
						_tmp_8 = _cursor.isNull(_cursorIndexOfPoiType);
						final boolean _tmp_9;
						_tmp_9 = _cursor.isNull(_cursorIndexOfPoiIcon);
						final boolean _tmp_10;
						_tmp_10 = _cursor.isNull(_cursorIndexOfPoiAttributes);
						final boolean _tmp_11;
						_tmp_11 = _cursor.isNull(_cursorIndexOfPoiAddressStreet);
						final boolean _tmp_12;
						_tmp_12 = _cursor.isNull(_cursorIndexOfPoiAddressStreetNumber);
						final boolean _tmp_13;
						_tmp_13 = _cursor.isNull(_cursorIndexOfPoiAddressLocality);
						final boolean _tmp_14;
						_tmp_14 = _cursor.isNull(_cursorIndexOfPoiAddressAdminAreaLevel1);
						final boolean _tmp_15;
						_tmp_15 = _cursor.isNull(_cursorIndexOfPoiAddressAdminAreaLevel2);
						final boolean _tmp_16;
						_tmp_16 = _cursor.isNull(_cursorIndexOfPoiAddressCountry);
						final boolean _tmp_17;
						_tmp_17 = _cursor.isNull(_cursorIndexOfPoiAddressPostalCode);
						if (_tmp_2 && _tmp_3 && _tmp_4 && _tmp_5 && _tmp_6 && _tmp_7 && _tmp_8 && _tmp_9 && _tmp_10 && _tmp_11 && _tmp_12 && _tmp_13 && _tmp_14 && _tmp_15 && _tmp_16 && _tmp_17) {
							_tmpPoi = null;
						} else {
							final double _tmpLat;
							_tmpLat = _cursor.getDouble(_cursorIndexOfPoiLat);
							final double _tmpLon;
							_tmpLon = _cursor.getDouble(_cursorIndexOfPoiLon);
							final String _tmpName;
							_tmpName = _cursor.getString(_cursorIndexOfPoiName);
							final String _tmpShortName;
							_tmpShortName = _cursor.getString(_cursorIndexOfPoiShortName);
							final String _tmpSourceName;
							_tmpSourceName = _cursor.getString(_cursorIndexOfPoiSourceName);
							final String _tmpSourceId;
							_tmpSourceId = _cursor.getString(_cursorIndexOfPoiSourceId);
							final VibePoiType _tmpType_1;
							final String _tmp_18;
							_tmp_18 = _cursor.getString(_cursorIndexOfPoiType);
							_tmpType_1 = VibePoiTypeConverter.fromString(_tmp_18);
							final Uri _tmpIcon;
							final String _tmp_19;
							_tmp_19 = _cursor.getString(_cursorIndexOfPoiIcon);
							_tmpIcon = UriUtils.parseUri(_tmp_19);
							final Map<String, String> _tmpAttributes;
							final String _tmp_20;
							_tmp_20 = _cursor.getString(_cursorIndexOfPoiAttributes);
							_tmpAttributes = StringMapJson.fromJson(_tmp_20);
							final VibeAddress _tmpAddress;
							final boolean _tmp_21;
							_tmp_21 = _cursor.isNull(_cursorIndexOfPoiAddressStreet);
							final boolean _tmp_22;
							_tmp_22 = _cursor.isNull(_cursorIndexOfPoiAddressStreetNumber);
							final boolean _tmp_23;
							_tmp_23 = _cursor.isNull(_cursorIndexOfPoiAddressLocality);
							final boolean _tmp_24;
							_tmp_24 = _cursor.isNull(_cursorIndexOfPoiAddressAdminAreaLevel1);
							final boolean _tmp_25;
							_tmp_25 = _cursor.isNull(_cursorIndexOfPoiAddressAdminAreaLevel2);
							final boolean _tmp_26;
							_tmp_26 = _cursor.isNull(_cursorIndexOfPoiAddressCountry);
							final boolean _tmp_27;
							_tmp_27 = _cursor.isNull(_cursorIndexOfPoiAddressPostalCode);
							if (_tmp_21 && _tmp_22 && _tmp_23 && _tmp_24 && _tmp_25 && _tmp_26 && _tmp_27) {
								_tmpAddress = null;
							} else {
								final String _tmpStreet;
								_tmpStreet = _cursor.getString(_cursorIndexOfPoiAddressStreet);
								final String _tmpStreetNumber;
								_tmpStreetNumber = _cursor.getString(_cursorIndexOfPoiAddressStreetNumber);
								final String _tmpLocality;
								_tmpLocality = _cursor.getString(_cursorIndexOfPoiAddressLocality);
								final String _tmpAdminAreaLevel1;
								_tmpAdminAreaLevel1 = _cursor.getString(_cursorIndexOfPoiAddressAdminAreaLevel1);
								final String _tmpAdminAreaLevel2;
								_tmpAdminAreaLevel2 = _cursor.getString(_cursorIndexOfPoiAddressAdminAreaLevel2);
								final String _tmpCountry;
								_tmpCountry = _cursor.getString(_cursorIndexOfPoiAddressCountry);
								final String _tmpPostalCode;
								_tmpPostalCode = _cursor.getString(_cursorIndexOfPoiAddressPostalCode);
								_tmpAddress = new VibeAddress(_tmpStreet,_tmpStreetNumber,_tmpLocality,_tmpAdminAreaLevel1,_tmpAdminAreaLevel2,_tmpCountry,_tmpPostalCode);
							}
							_tmpPoi = new VibePoi(_tmpLat,_tmpLon,_tmpName,_tmpShortName,_tmpSourceName,_tmpSourceId,_tmpType_1,_tmpAddress,_tmpIcon,_tmpAttributes);
						}
						final VibeTransitDetails _tmpTransitDetails;
						final boolean _tmp_28;
						// Transit details are null only when all twenty-three columns are NULL.
						// Rows written by the waypoint adapter with details present store 0 or 1
						// in the two flag columns, so those rows never read back as null details.
						_tmp_28 = _cursor.isNull(_cursorIndexOfTransitDetailsHeadsign);
						final boolean _tmp_29;
						_tmp_29 = _cursor.isNull(_cursorIndexOfTransitDetailsTripHeadsign);
						final boolean _tmp_30;
						_tmp_30 = _cursor.isNull(_cursorIndexOfTransitDetailsServiceType);
						final boolean _tmp_31;
						_tmp_31 = _cursor.isNull(_cursorIndexOfTransitDetailsServiceName);
						final boolean _tmp_32;
						_tmp_32 = _cursor.isNull(_cursorIndexOfTransitDetailsServiceShortName);
						final boolean _tmp_33;
						_tmp_33 = _cursor.isNull(_cursorIndexOfTransitDetailsTransportId);
						final boolean _tmp_34;
						_tmp_34 = _cursor.isNull(_cursorIndexOfTransitDetailsOperatorCode);
						final boolean _tmp_35;
						_tmp_35 = _cursor.isNull(_cursorIndexOfTransitDetailsOperatorName);
						final boolean _tmp_36;
						_tmp_36 = _cursor.isNull(_cursorIndexOfTransitDetailsDeparturePlatformPlanned);
						final boolean _tmp_37;
						_tmp_37 = _cursor.isNull(_cursorIndexOfTransitDetailsDeparturePlatformActual);
						final boolean _tmp_38;
						_tmp_38 = _cursor.isNull(_cursorIndexOfTransitDetailsArrivalPlatformPlanned);
						final boolean _tmp_39;
						_tmp_39 = _cursor.isNull(_cursorIndexOfTransitDetailsArrivalPlatformActual);
						final boolean _tmp_40;
						_tmp_40 = _cursor.isNull(_cursorIndexOfTransitDetailsSections);
						final boolean _tmp_41;
						_tmp_41 = _cursor.isNull(_cursorIndexOfTransitDetailsColor);
						final boolean _tmp_42;
						_tmp_42 = _cursor.isNull(_cursorIndexOfTransitDetailsTextColor);
						final boolean _tmp_43;
						_tmp_43 = _cursor.isNull(_cursorIndexOfTransitDetailsIcon);
						final boolean _tmp_44;
						_tmp_44 = _cursor.isNull(_cursorIndexOfTransitDetailsIconShape);
						final boolean _tmp_45;
						_tmp_45 = _cursor.isNull(_cursorIndexOfTransitDetailsFrequency);
						final boolean _tmp_46;
						_tmp_46 = _cursor.isNull(_cursorIndexOfTransitDetailsFirstClassOccupancy);
						final boolean _tmp_47;
						_tmp_47 = _cursor.isNull(_cursorIndexOfTransitDetailsSecondClassOccupancy);
						final boolean _tmp_48;
						_tmp_48 = _cursor.isNull(_cursorIndexOfTransitDetailsServiceMessages);
						final boolean _tmp_49;
						_tmp_49 = _cursor.isNull(_cursorIndexOfTransitDetailsConnectionWarning);
						final boolean _tmp_50;
						_tmp_50 = _cursor.isNull(_cursorIndexOfTransitDetailsCancelled);
						if (_tmp_28 && _tmp_29 && _tmp_30 && _tmp_31 && _tmp_32 && _tmp_33 && _tmp_34 && _tmp_35 && _tmp_36 && _tmp_37 && _tmp_38 && _tmp_39 && _tmp_40 && _tmp_41 && _tmp_42 && _tmp_43 && _tmp_44 && _tmp_45 && _tmp_46 && _tmp_47 && _tmp_48 && _tmp_49 && _tmp_50) {
							_tmpTransitDetails = null;
						} else {
							final String _tmpHeadsign;
							_tmpHeadsign = _cursor.getString(_cursorIndexOfTransitDetailsHeadsign);
							final String _tmpTripHeadsign;
							_tmpTripHeadsign = _cursor.getString(_cursorIndexOfTransitDetailsTripHeadsign);
							final String _tmpServiceType;
							_tmpServiceType = _cursor.getString(_cursorIndexOfTransitDetailsServiceType);
							final String _tmpServiceName;
							_tmpServiceName = _cursor.getString(_cursorIndexOfTransitDetailsServiceName);
							final String _tmpServiceShortName;
							_tmpServiceShortName = _cursor.getString(_cursorIndexOfTransitDetailsServiceShortName);
							final String _tmpTransportId;
							_tmpTransportId = _cursor.getString(_cursorIndexOfTransitDetailsTransportId);
							final String _tmpOperatorCode;
							_tmpOperatorCode = _cursor.getString(_cursorIndexOfTransitDetailsOperatorCode);
							final String _tmpOperatorName;
							_tmpOperatorName = _cursor.getString(_cursorIndexOfTransitDetailsOperatorName);
							final String _tmpDeparturePlatformPlanned;
							_tmpDeparturePlatformPlanned = _cursor.getString(_cursorIndexOfTransitDetailsDeparturePlatformPlanned);
							final String _tmpDeparturePlatformActual;
							_tmpDeparturePlatformActual = _cursor.getString(_cursorIndexOfTransitDetailsDeparturePlatformActual);
							final String _tmpArrivalPlatformPlanned;
							_tmpArrivalPlatformPlanned = _cursor.getString(_cursorIndexOfTransitDetailsArrivalPlatformPlanned);
							final String _tmpArrivalPlatformActual;
							_tmpArrivalPlatformActual = _cursor.getString(_cursorIndexOfTransitDetailsArrivalPlatformActual);
							final List<VibeSection> _tmpSections;
							final String _tmp_51;
							_tmp_51 = _cursor.getString(_cursorIndexOfTransitDetailsSections);
							// The sections and service-message JSON are handed to their converters
							// unchanged, so a NULL column reaches fromJson as null.
							_tmpSections = VibeSectionJson.fromJson(_tmp_51);
							final String _tmpColor;
							_tmpColor = _cursor.getString(_cursorIndexOfTransitDetailsColor);
							final String _tmpTextColor;
							_tmpTextColor = _cursor.getString(_cursorIndexOfTransitDetailsTextColor);
							final String _tmpIcon;
							_tmpIcon = _cursor.getString(_cursorIndexOfTransitDetailsIcon);
							final String _tmpIconShape;
							_tmpIconShape = _cursor.getString(_cursorIndexOfTransitDetailsIconShape);
							final Integer _tmpFrequency;
							// Frequency is the only numeric transit field read behind an isNull
							// check, so a NULL stays null.
							if (_cursor.isNull(_cursorIndexOfTransitDetailsFrequency)) {
								_tmpFrequency = null;
							} else {
								_tmpFrequency = _cursor.getInt(_cursorIndexOfTransitDetailsFrequency);
							}
							final VibeTransitOccupancy _tmpFirstClassOccupancy;
							final String _tmp_52;
							_tmp_52 = _cursor.getString(_cursorIndexOfTransitDetailsFirstClassOccupancy);
							_tmpFirstClassOccupancy = TransitOccupancyConverter.fromString(_tmp_52);
							final VibeTransitOccupancy _tmpSecondClassOccupancy;
							final String _tmp_53;
							_tmp_53 = _cursor.getString(_cursorIndexOfTransitDetailsSecondClassOccupancy);
							_tmpSecondClassOccupancy = TransitOccupancyConverter.fromString(_tmp_53);
							final List<VibeServiceMessage> _tmpServiceMessages;
							final String _tmp_54;
							_tmp_54 = _cursor.getString(_cursorIndexOfTransitDetailsServiceMessages);
							_tmpServiceMessages = MessageJson.fromJson(_tmp_54);
							final boolean _tmpConnectionWarning;
							final int _tmp_55;
							// Flags decode any non-zero integer as true. A NULL flag inside
							// present details reads as 0 and therefore as false.
							_tmp_55 = _cursor.getInt(_cursorIndexOfTransitDetailsConnectionWarning);
							_tmpConnectionWarning = _tmp_55 != 0;
							final boolean _tmpCancelled;
							final int _tmp_56;
							_tmp_56 = _cursor.getInt(_cursorIndexOfTransitDetailsCancelled);
							_tmpCancelled = _tmp_56 != 0;
							_tmpTransitDetails = new VibeTransitDetails(_tmpHeadsign,_tmpTripHeadsign,_tmpServiceType,_tmpServiceName,_tmpServiceShortName,_tmpTransportId,_tmpOperatorCode,_tmpOperatorName,_tmpDeparturePlatformPlanned,_tmpDeparturePlatformActual,_tmpArrivalPlatformPlanned,_tmpArrivalPlatformActual,_tmpSections,_tmpColor,_tmpTextColor,_tmpIcon,_tmpIconShape,_tmpFrequency,_tmpFirstClassOccupancy,_tmpSecondClassOccupancy,_tmpServiceMessages,_tmpConnectionWarning,_tmpCancelled);
						}
						// TimelineWaypoint takes the POI before the mode, which is the reverse of
						// the column order.
						_result = new TimelineWaypoint(_tmpKey,_tmpTimestamp,_tmpLabel,_tmpType,_tmpSubtitle,_tmpPoi,_tmpMode,_tmpTransitDetails);
					} else {
						_result = null;
					}
					return _result;
				} finally {
					_cursor.close();
				}
			}

			@Override 
			protected void finalize() {
				_statement.release();
			}
		});
	}

	@Override 
	public void clearState() {
		this.database.assertNotSuspendingTransaction();
		// The statement is acquired before the transaction begins and released after it ends, so
		// the compiled DELETE is held for the whole transaction.
		final SupportSQLiteStatement _stmt = this.deleteWaypointsStatement.acquire();
		this.database.beginTransaction();
		try {
			// The number of deleted rows is returned by executeUpdateDelete but not used. An empty
			// table just deletes zero rows.
			_stmt.executeUpdateDelete();
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
			// Release runs in finally after endTransaction, so a failed delete still returns the
			// statement for the next clearState call.
			this.deleteWaypointsStatement.release(_stmt);
		}
	}
}
