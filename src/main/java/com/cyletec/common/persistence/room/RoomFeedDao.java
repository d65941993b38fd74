/*
 * Stores and reads three Room tables, feed, feed_item and nudge_item, behind the SessionDao
 * interface. Writes go through insertion adapters, each run inside its own transaction. The
 * adapters flatten nested constraint and content objects into prefixed columns. Deletes use shared
 * statements that are acquired, run once and released. Reads are deferred into RxJava Single or
 * Maybe sources whose callables query only when subscribed. Feed reads make two passes over one
 * cursor: the first collects feed ids, fillFeedItemsByGroup then loads the feed_item rows whose
 * groupId matches, and the second pairs each feed row with its list of items.
 */
package com.cyletec.common.persistence.room;

import android.database.Cursor;
import android.net.Uri;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyletec.ItemActionParser;
import com.cyletec.FeedEntity;
import com.cyletec.FeedItemEntity;
import com.cyletec.NudgeItemEntity;
import com.cyletec.GeoFence;
import com.cyletec.JourneyPlanData;
import com.cyletec.NudgeConstraints;
import com.cyletec.NudgeTypes;
import com.cyletec.StringListConverter;
import com.cyletec.TimeWindow;
import com.cyletec.UriUtils;
import com.cyletec.model.domain.feed.ItemAction;
import com.cyletec.model.domain.feed.content.ContentTemplate;
import com.cyletec.model.domain.feed.content.CoreNavigationTransitGuidanceContent;
import com.cyletec.model.domain.feed.content.FeedItemBasicContent;
import com.cyletec.model.domain.feed.content.FeedItemNotificationContent;
import com.cyletec.model.domain.feed.content.FeedItemNudgeContent;
import com.cyletec.model.domain.feed.content.FeedItemStylingContent;
import com.cyletec.model.domain.feed.content.NudgeType;
import com.google.gson.Gson;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Implements SessionDao over one RoomDatabase. Every adapter and shared statement is created once
 * in the constructor and reused by the methods, so an instance keeps no per-call state of its own
 * beyond these final fields.
 */
public final class RoomFeedDao implements SessionDao {

    /**
     * The database that every adapter, shared statement and query here is bound to. The
     * transactions opened on it cover the adapter writes, the deletes and the two-pass feed reads.
     */
    private final RoomDatabase database;

    /**
     * Writes FeedEntity rows into feed with INSERT OR REPLACE. A row that conflicts on a key with
     * an existing row replaces that row instead of failing the insert. Used only by
     * insertSessionItems.
     */
    private final EntityInsertionAdapter<FeedEntity> feedInsertionAdapter;

    /**
     * Writes FeedItemEntity rows into feed_item, including the flattened constraint and content
     * columns. Used only by insertSessionEntries, and its columns are read back by
     * fillFeedItemsByGroup.
     */
    private final EntityInsertionAdapter<FeedItemEntity> feedItemInsertionAdapter;

    /**
     * Writes NudgeItemEntity rows into nudge_item with INSERT OR REPLACE. Shared by
     * insertSessionRecord and insertSessionRecords, and read back by observeSessionRecords and
     * findSessionRecord.
     */
    private final EntityInsertionAdapter<NudgeItemEntity> nudgeItemInsertionAdapter;

    /**
     * Reusable DELETE on feed_item filtered by id. deleteSessionById binds its one argument on
     * each call and releases the statement afterwards, so the next call can acquire it again.
     */
    private final SharedSQLiteStatement deleteFeedItemByIdStatement;

    /**
     * Reusable DELETE of every row in feed, used by deleteAllSessions. It takes no arguments, and
     * its text names only the feed table.
     */
    private final SharedSQLiteStatement deleteAllFeedsStatement;

    /**
     * Reusable DELETE of every row in nudge_item, used by clearSessions. Like the feed delete, it
     * takes no arguments.
     */
    private final SharedSQLiteStatement deleteAllNudgeItemsStatement;

    /**
     * Builds every adapter and statement against the given database up front. Nothing is executed
     * here: each object only supplies query text and binding logic for later insert or acquire
     * calls.
     */
    public RoomFeedDao(RoomDatabase database) {
        this.database = database;
        this.feedInsertionAdapter = new EntityInsertionAdapter<FeedEntity>(database) {
            // Binds the values in the order of createQuery's column list: id at 1, score at 2,
            // lastUpdated at 3 and index at 4. Only the id is null-checked; the other three come
            // from primitive getters and are always bound as values.
            @Override
            public void bind(SupportSQLiteStatement stmt, FeedEntity value) {
                // A null id binds SQL NULL rather than failing. How the feed table treats a NULL
                // key depends on its schema, which this class does not define.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                stmt.bindDouble(2, value.getScore());
                stmt.bindLong(3, value.getLastUpdated());
                stmt.bindLong(4, value.getIndex());
            }

            // There are four placeholders, so bind must set indexes 1 to 4. Adding a column means
            // changing both this column list and the bind method in the same order.
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `feed` (`id`,`score`,`lastUpdated`,`index`) VALUES (?,?,?,?)";
            }
        };
        // This binds FeedItemEntity rows into feed_item. Every index from 1 to 40 is bound on every
        // path, so no value is carried over from a previous row.
        this.feedItemInsertionAdapter = new EntityInsertionAdapter<FeedItemEntity>(database) {
            // Fills the 40 placeholders in createQuery's column order, and getters are matched to
            // columns by position, not by name. getName goes to groupId, getStartTime to
            // lastUpdated, getEndTime to expires, getLink to vibeType and getTags to
            // contentTemplates. getRemoteId goes to focusStartTimestamp, getPriority to index,
            // getDescription to focusReference and getCategory to mobilityNudgeReference.
            // fillFeedItemsByGroup reads the same columns back, so any change here must be
            // mirrored there.
            @Override
            public void bind(SupportSQLiteStatement stmt, FeedItemEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                // groupId comes from getName. Its value is the key that fillFeedItemsByGroup
                // matches against feed ids, so an item is attached to a feed only when this text
                // equals that feed's id.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                // Score, start time and end time come from primitive getters, so columns 3 to 5
                // always hold values, even for an otherwise empty item.
                stmt.bindDouble(3, value.getScore());
                stmt.bindLong(4, value.getStartTime());
                stmt.bindLong(5, value.getEndTime());
                if (value.getLink() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLink());
                }
                // Tags pass through StringListConverter.toJson into contentTemplates.
                // fillFeedItemsByGroup reverses this with StringListConverter.fromJson, so both
                // sides must agree on the text format.
                final String _tmp = StringListConverter.toJson(value.getTags());
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp);
                }
                final List<ItemAction> _tmpItemActions = value.getActions();
                // Actions are serialized with a new Gson instance for each row. The stored text is
                // later parsed by ItemActionParser.parseItemActions rather than by Gson in this
                // class, so a change to either side must keep the format the other expects.
                final String _tmp_1 = new Gson().toJson(_tmpItemActions);
                if (_tmp_1 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp_1);
                }
                // getRemoteId returns a boxed value, hence the null check. The value is stored in
                // focusStartTimestamp and restored through setRemoteId after the entity has been
                // built on read.
                if (value.getRemoteId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getRemoteId());
                }
                // getPriority is written to the index column, and the reader passes that column as
                // the entity's position argument.
                stmt.bindLong(10, value.getPriority());
                if (value.getDescription() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getDescription());
                }
                if (value.getCategory() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getCategory());
                }
                // Flattens constraints into five columns. A null constraints object and a
                // constraints object with both parts null write the same five NULLs, so the reader
                // cannot tell them apart and always builds a NudgeConstraints. Example: only a
                // time window from 100 to 200 binds 100 and 200 at 13 and 14, and NULL at 15 to
                // 17.
                final NudgeConstraints _tmpConstraints = value.getType();
                if (_tmpConstraints != null) {
                    final TimeWindow _tmpTime = _tmpConstraints.getTimeRange();
                    if (_tmpTime != null) {
                        stmt.bindLong(13, _tmpTime.getFrom());
                        stmt.bindLong(14, _tmpTime.getTo());
                    } else {
                        stmt.bindNull(13);
                        stmt.bindNull(14);
                    }
                    // The location part is independent of the time part. A fence without a time
                    // window writes NULL at 13 and 14 but values at 15 to 17. The radius is bound
                    // as a long here and read back with getInt.
                    final GeoFence _tmpLocation = _tmpConstraints.getRadius();
                    if (_tmpLocation != null) {
                        stmt.bindDouble(15, _tmpLocation.getLatitude());
                        stmt.bindDouble(16, _tmpLocation.getLongitude());
                        stmt.bindLong(17, _tmpLocation.getRadius());
                    } else {
                        stmt.bindNull(15);
                        stmt.bindNull(16);
                        stmt.bindNull(17);
                    }
                } else {
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                }
                // Each of the five content groups is null-checked on its own, and a missing group
                // writes NULL to all of its columns. On read, a group is rebuilt only when at
                // least one of its columns is non-null, so a group whose fields are all null is
                // written and read the same as no group.
                final ContentTemplate _tmpContent = value.getTemplate();
                if (_tmpContent != null) {
                    // The basic group covers columns 18 to 22. Text fields are stored as they are;
                    // the image Uri is stored as text.
                    final FeedItemBasicContent _tmpBasic = _tmpContent.getBasic();
                    if (_tmpBasic != null) {
                        if (_tmpBasic.getTitleText() == null) {
                            stmt.bindNull(18);
                        } else {
                            stmt.bindString(18, _tmpBasic.getTitleText());
                        }
                        if (_tmpBasic.getSubtitleText() == null) {
                            stmt.bindNull(19);
                        } else {
                            stmt.bindString(19, _tmpBasic.getSubtitleText());
                        }
                        if (_tmpBasic.getDetailText() == null) {
                            stmt.bindNull(20);
                        } else {
                            stmt.bindString(20, _tmpBasic.getDetailText());
                        }
                        if (_tmpBasic.getImageName() == null) {
                            stmt.bindNull(21);
                        } else {
                            stmt.bindString(21, _tmpBasic.getImageName());
                        }
                        // Uris are stored as text through UriUtils.toUriString, and a null result
                        // binds NULL. Every reader here turns the text back with
                        // UriUtils.parseUri.
                        final String _tmp_2 = UriUtils.toUriString(_tmpBasic.getImageUri());
                        if (_tmp_2 == null) {
                            stmt.bindNull(22);
                        } else {
                            stmt.bindString(22, _tmp_2);
                        }
                    } else {
                        stmt.bindNull(18);
                        stmt.bindNull(19);
                        stmt.bindNull(20);
                        stmt.bindNull(21);
                        stmt.bindNull(22);
                    }
                    // The nudge group covers columns 23 to 28, laid out the same as nudge_item's
                    // columns 13 to 18, so both tables share one nudge content shape.
                    final FeedItemNudgeContent _tmpNudge = _tmpContent.getNudge();
                    if (_tmpNudge != null) {
                        if (_tmpNudge.getText() == null) {
                            stmt.bindNull(23);
                        } else {
                            stmt.bindString(23, _tmpNudge.getText());
                        }
                        // The nudge type is stored as its enum constant name. Reading goes through
                        // NudgeTypes.parseNudgeType. Renaming a constant changes the text written
                        // from then on, while rows already stored keep the old name.
                        final NudgeType _tmpType = _tmpNudge.getType();
                        final String _tmp_3;
                        if (_tmpType == null) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _tmpType.name();
                        }
                        if (_tmp_3 == null) {
                            stmt.bindNull(24);
                        } else {
                            stmt.bindString(24, _tmp_3);
                        }
                        final String _tmp_4 = UriUtils.toUriString(_tmpNudge.getImageUri());
                        if (_tmp_4 == null) {
                            stmt.bindNull(25);
                        } else {
                            stmt.bindString(25, _tmp_4);
                        }
                        final String _tmp_5 = UriUtils.toUriString(_tmpNudge.getDetailUri());
                        if (_tmp_5 == null) {
                            stmt.bindNull(26);
                        } else {
                            stmt.bindString(26, _tmp_5);
                        }
                        if (_tmpNudge.getDetailContent() == null) {
                            stmt.bindNull(27);
                        } else {
                            stmt.bindString(27, _tmpNudge.getDetailContent());
                        }
                        if (_tmpNudge.getOriginalNudgeItemId() == null) {
                            stmt.bindNull(28);
                        } else {
                            stmt.bindString(28, _tmpNudge.getOriginalNudgeItemId());
                        }
                    } else {
                        stmt.bindNull(23);
                        stmt.bindNull(24);
                        stmt.bindNull(25);
                        stmt.bindNull(26);
                        stmt.bindNull(27);
                        stmt.bindNull(28);
                    }
                    // The styling group covers columns 29 to 33: four boxed colours and one
                    // background image Uri.
                    final FeedItemStylingContent _tmpStyling = _tmpContent.getStyling();
                    if (_tmpStyling != null) {
                        // Colours are boxed Integers written with intValue only when non-null. The
                        // reader checks isNull for each colour, so a missing colour comes back as
                        // null rather than as a number.
                        if (_tmpStyling.getTextColor() == null) {
                            stmt.bindNull(29);
                        } else {
                            stmt.bindLong(29, _tmpStyling.getTextColor().intValue());
                        }
                        final String _tmp_6 = UriUtils.toUriString(_tmpStyling.getBackgroundImageUri());
                        if (_tmp_6 == null) {
                            stmt.bindNull(30);
                        } else {
                            stmt.bindString(30, _tmp_6);
                        }
                        if (_tmpStyling.getBackgroundColor() == null) {
                            stmt.bindNull(31);
                        } else {
                            stmt.bindLong(31, _tmpStyling.getBackgroundColor().intValue());
                        }
                        if (_tmpStyling.getBackgroundLinearGradientStartColor() == null) {
                            stmt.bindNull(32);
                        } else {
                            stmt.bindLong(32, _tmpStyling.getBackgroundLinearGradientStartColor().intValue());
                        }
                        if (_tmpStyling.getBackgroundLinearGradientEndColor() == null) {
                            stmt.bindNull(33);
                        } else {
                            stmt.bindLong(33, _tmpStyling.getBackgroundLinearGradientEndColor().intValue());
                        }
                    } else {
                        stmt.bindNull(29);
                        stmt.bindNull(30);
                        stmt.bindNull(31);
                        stmt.bindNull(32);
                        stmt.bindNull(33);
                    }
                    // The transit guidance group covers columns 34 and 35, both plain text.
                    final CoreNavigationTransitGuidanceContent _tmpTransitGuidance = _tmpContent.getTransitGuidance();
                    if (_tmpTransitGuidance != null) {
                        if (_tmpTransitGuidance.getTitleText() == null) {
                            stmt.bindNull(34);
                        } else {
                            stmt.bindString(34, _tmpTransitGuidance.getTitleText());
                        }
                        if (_tmpTransitGuidance.getValueText() == null) {
                            stmt.bindNull(35);
                        } else {
                            stmt.bindString(35, _tmpTransitGuidance.getValueText());
                        }
                    } else {
                        stmt.bindNull(34);
                        stmt.bindNull(35);
                    }
                    // The notification group covers columns 36 to 40. A notification is rebuilt on
                    // read when any of these columns is non-null.
                    final FeedItemNotificationContent _tmpNotification = _tmpContent.getNotification();
                    if (_tmpNotification != null) {
                        if (_tmpNotification.getTitleText() == null) {
                            stmt.bindNull(36);
                        } else {
                            stmt.bindString(36, _tmpNotification.getTitleText());
                        }
                        if (_tmpNotification.getSubtitleText() == null) {
                            stmt.bindNull(37);
                        } else {
                            stmt.bindString(37, _tmpNotification.getSubtitleText());
                        }
                        if (_tmpNotification.getBodyText() == null) {
                            stmt.bindNull(38);
                        } else {
                            stmt.bindString(38, _tmpNotification.getBodyText());
                        }
                        // Display timestamp and immediate come from primitives, so every non-null
                        // notification writes values at 39 and 40. Immediate is encoded as 1 or 0
                        // and read back with nonzero meaning true. As a result, a notification
                        // whose texts are all null still reads back as a notification object.
                        stmt.bindLong(39, _tmpNotification.getDisplayTimestamp());
                        stmt.bindLong(40, _tmpNotification.isImmediate() ? 1 : 0);
                    } else {
                        stmt.bindNull(36);
                        stmt.bindNull(37);
                        stmt.bindNull(38);
                        stmt.bindNull(39);
                        stmt.bindNull(40);
                    }
                } else {
                    // With no template at all, every content column from 18 to 40 gets NULL. The
                    // reader then finds all five groups absent, but it still builds a
                    // ContentTemplate holding five null parts.
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                    stmt.bindNull(22);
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
                }
            }

            // The 40 column names here must stay in the same order as the bind indexes above and
            // as the SELECT list in fillFeedItemsByGroup. Any change touches all three places.
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `feed_item` (`id`,`groupId`,`score`,`lastUpdated`,`expires`,`vibeType`,`contentTemplates`,`itemActions`,`focusStartTimestamp`,`index`,`focusReference`,`mobilityNudgeReference`,`constraints_time_from`,`constraints_time_to`,`constraints_location_latitude`,`constraints_location_longitude`,`constraints_location_radius`,`content_basic_titleText`,`content_basic_subtitleText`,`content_basic_detailText`,`content_basic_imageName`,`content_basic_imageUri`,`content_nudge_text`,`content_nudge_type`,`content_nudge_imageUri`,`content_nudge_detailUri`,`content_nudge_detailContent`,`content_nudge_originalNudgeItemId`,`content_styling_textColor`,`content_styling_backgroundImageUri`,`content_styling_backgroundColor`,`content_styling_backgroundLinearGradientStartColor`,`content_styling_backgroundLinearGradientEndColor`,`content_transit_guidance_titleText`,`content_transit_guidance_valueText`,`content_notification_titleText`,`content_notification_subtitleText`,`content_notification_bodyText`,`content_notification_displayTimestamp`,`content_notification_immediate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // This binds NudgeItemEntity rows into nudge_item. The column positions must match createQuery
        // exactly, 1 to 23.
        this.nudgeItemInsertionAdapter = new EntityInsertionAdapter<NudgeItemEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, NudgeItemEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                // Score and timestamp are primitives, so columns 2 and 3 always hold values.
                stmt.bindDouble(2, value.getScore());
                stmt.bindLong(3, value.getTimestamp());
                if (value.getTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTitle());
                }
                final String _tmp = StringListConverter.toJson(value.getTags());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
                // Excluded tags are stored in journeyIds with the same list converter. Both
                // readers pass that column's parsed list as the journeyIds constructor argument.
                final String _tmp_1 = StringListConverter.toJson(value.getExcludedTags());
                if (_tmp_1 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_1);
                }
                // Priority goes to index, which observeSessionRecords sorts on, so it sets the
                // order of the returned list.
                stmt.bindLong(7, value.getPriority());
                // Uses the same constraint flattening as feed_item, shifted to indexes 8 to 12. A
                // null condition and a condition with two null parts both write five NULLs.
                final NudgeConstraints _tmpConstraints = value.getCondition();
                if (_tmpConstraints != null) {
                    final TimeWindow _tmpTime = _tmpConstraints.getTimeRange();
                    if (_tmpTime != null) {
                        stmt.bindLong(8, _tmpTime.getFrom());
                        stmt.bindLong(9, _tmpTime.getTo());
                    } else {
                        stmt.bindNull(8);
                        stmt.bindNull(9);
                    }
                    final GeoFence _tmpLocation = _tmpConstraints.getRadius();
                    if (_tmpLocation != null) {
                        stmt.bindDouble(10, _tmpLocation.getLatitude());
                        stmt.bindDouble(11, _tmpLocation.getLongitude());
                        stmt.bindLong(12, _tmpLocation.getRadius());
                    } else {
                        stmt.bindNull(10);
                        stmt.bindNull(11);
                        stmt.bindNull(12);
                    }
                } else {
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                }
                // Null nudge content writes six NULLs at 13 to 18. Both readers still build a
                // FeedItemNudgeContent for every row, so such an item comes back with a content
                // object whose fields are all null.
                final FeedItemNudgeContent _tmpNudge = value.getNudgeContent();
                if (_tmpNudge != null) {
                    if (_tmpNudge.getText() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpNudge.getText());
                    }
                    final NudgeType _tmpType = _tmpNudge.getType();
                    final String _tmp_2;
                    if (_tmpType == null) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _tmpType.name();
                    }
                    if (_tmp_2 == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindString(14, _tmp_2);
                    }
                    final String _tmp_3 = UriUtils.toUriString(_tmpNudge.getImageUri());
                    if (_tmp_3 == null) {
                        stmt.bindNull(15);
                    } else {
                        stmt.bindString(15, _tmp_3);
                    }
                    final String _tmp_4 = UriUtils.toUriString(_tmpNudge.getDetailUri());
                    if (_tmp_4 == null) {
                        stmt.bindNull(16);
                    } else {
                        stmt.bindString(16, _tmp_4);
                    }
                    if (_tmpNudge.getDetailContent() == null) {
                        stmt.bindNull(17);
                    } else {
                        stmt.bindString(17, _tmpNudge.getDetailContent());
                    }
                    if (_tmpNudge.getOriginalNudgeItemId() == null) {
                        stmt.bindNull(18);
                    } else {
                        stmt.bindString(18, _tmpNudge.getOriginalNudgeItemId());
                    }
                } else {
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                }
                // The notification columns 19 to 23 follow the same scheme as feed_item's columns
                // 36 to 40, with immediate stored as 1 or 0.
                final FeedItemNotificationContent _tmpNotification = value.getNotificationContent();
                if (_tmpNotification != null) {
                    if (_tmpNotification.getTitleText() == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindString(19, _tmpNotification.getTitleText());
                    }
                    if (_tmpNotification.getSubtitleText() == null) {
                        stmt.bindNull(20);
                    } else {
                        stmt.bindString(20, _tmpNotification.getSubtitleText());
                    }
                    if (_tmpNotification.getBodyText() == null) {
                        stmt.bindNull(21);
                    } else {
                        stmt.bindString(21, _tmpNotification.getBodyText());
                    }
                    stmt.bindLong(22, _tmpNotification.getDisplayTimestamp());
                    stmt.bindLong(23, _tmpNotification.isImmediate() ? 1 : 0);
                } else {
                    stmt.bindNull(19);
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                }
            }

            // There are 23 placeholders, matched one to one by the bind indexes above and by the
            // 23 column lookups in both nudge readers.
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `nudge_item` (`id`,`score`,`lastUpdated`,`vibeType`,`contentTemplates`,`journeyIds`,`index`,`constraints_time_from`,`constraints_time_to`,`constraints_location_latitude`,`constraints_location_longitude`,`constraints_location_radius`,`content_nudge_text`,`content_nudge_type`,`content_nudge_imageUri`,`content_nudge_detailUri`,`content_nudge_detailContent`,`content_nudge_originalNudgeItemId`,`content_notification_titleText`,`content_notification_subtitleText`,`content_notification_bodyText`,`content_notification_displayTimestamp`,`content_notification_immediate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        new EntityDeletionOrUpdateAdapter<FeedEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, FeedEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `feed` WHERE `id` = ?";
            }
        };
        new EntityDeletionOrUpdateAdapter<FeedEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, FeedEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                stmt.bindDouble(2, value.getScore());
                stmt.bindLong(3, value.getLastUpdated());
                stmt.bindLong(4, value.getIndex());
                if (value.getId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getId());
                }
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `feed` SET `id` = ?,`score` = ?,`lastUpdated` = ?,`index` = ? WHERE `id` = ?";
            }
        };
        this.deleteFeedItemByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM feed_item WHERE id = ?";
            }
        };
        this.deleteAllFeedsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM feed";
            }
        };
        this.deleteAllNudgeItemsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM nudge_item";
            }
        };
    }

    @Override
    public void insertSessionEntries(Collection<FeedItemEntity> entriesList) {
        // Room's check that this blocking call is not made while a suspending transaction is open.
        // It runs before beginTransaction, so misuse fails before any transaction is opened.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            feedItemInsertionAdapter.insert(entriesList);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertSessionRecord(NudgeItemEntity sessionRecord) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            nudgeItemInsertionAdapter.insert(sessionRecord);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertSessionRecords(List<NudgeItemEntity> sessionRecords) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            nudgeItemInsertionAdapter.insert(sessionRecords);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Single<List<NudgeItemEntity>> observeSessionRecords() {
        // The query has no arguments. The same acquired query object is reused by every
        // subscription and is released only in the callable's finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM nudge_item ORDER BY `index`", 0);
        return RxRoom.createSingle(new Callable<List<NudgeItemEntity>>() {
            @Override
            public List<NudgeItemEntity> call() throws Exception {
                // Runs without a transaction, unlike the feed reads, because it is one query
                // against a single table.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // getColumnIndexOrThrow throws if a column is missing, so the whole read fails
                    // rather than filling in defaults. This differs from fillFeedItemsByGroup,
                    // which tolerates absent columns.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
                    final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
                    final int _cursorIndexOfVibeType = CursorUtil.getColumnIndexOrThrow(_cursor, "vibeType");
                    final int _cursorIndexOfContentTemplates = CursorUtil.getColumnIndexOrThrow(_cursor, "contentTemplates");
                    final int _cursorIndexOfJourneyIds = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyIds");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
                    final int _cursorIndexOfConstraintsTimeRange_from = CursorUtil.getColumnIndexOrThrow(_cursor, "constraints_time_from");
                    final int _cursorIndexOfConstraintsTimeRange_to = CursorUtil.getColumnIndexOrThrow(_cursor, "constraints_time_to");
                    final int _cursorIndexOfConstraintsRadius_latitude = CursorUtil.getColumnIndexOrThrow(_cursor, "constraints_location_latitude");
                    final int _cursorIndexOfConstraintsRadius_longitude = CursorUtil.getColumnIndexOrThrow(_cursor, "constraints_location_longitude");
                    final int _cursorIndexOfConstraintsRadius_radius = CursorUtil.getColumnIndexOrThrow(_cursor, "constraints_location_radius");
                    final int _cursorIndexOfNudgeContent_text = CursorUtil.getColumnIndexOrThrow(_cursor, "content_nudge_text");
                    final int _cursorIndexOfNudgeContent_type = CursorUtil.getColumnIndexOrThrow(_cursor, "content_nudge_type");
                    final int _cursorIndexOfNudgeContent_imageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "content_nudge_imageUri");
                    final int _cursorIndexOfNudgeContent_detailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "content_nudge_detailUri");
                    final int _cursorIndexOfNudgeContent_detailContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content_nudge_detailContent");
                    final int _cursorIndexOfNudgeContent_originalNudgeItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_nudge_originalNudgeItemId");
                    final int _cursorIndexOfNotificationContent_titleText = CursorUtil.getColumnIndexOrThrow(_cursor, "content_notification_titleText");
                    final int _cursorIndexOfNotificationContent_subtitleText = CursorUtil.getColumnIndexOrThrow(_cursor, "content_notification_subtitleText");
                    final int _cursorIndexOfNotificationContent_bodyText = CursorUtil.getColumnIndexOrThrow(_cursor, "content_notification_bodyText");
                    final int _cursorIndexOfNotificationContent_displayTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "content_notification_displayTimestamp");
                    final int _cursorIndexOfNotificationContent_immediate = CursorUtil.getColumnIndexOrThrow(_cursor, "content_notification_immediate");
                    final List<NudgeItemEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpId = _cursor.getString(_cursorIndexOfId);
                        final double _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
                        final long _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                        final String _tmpVibeType = _cursor.getString(_cursorIndexOfVibeType);
                        // contentTemplates holds the tags and journeyIds holds the list the
                        // adapter took from getExcludedTags. Both are parsed with
                        // StringListConverter.fromJson, matching how they were written.
                        final List<String> _tmpTags = StringListConverter.fromJson(_cursor.getString(_cursorIndexOfContentTemplates));
                        final List<String> _tmpJourneyIds = StringListConverter.fromJson(_cursor.getString(_cursorIndexOfJourneyIds));
                        final int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        final TimeWindow _tmpTimeRange;
                        // A time window is rebuilt unless both of its columns are NULL. If only
                        // one is NULL, the window is still built, using the cursor's numeric value
                        // for that NULL column.
                        if (_cursor.isNull(_cursorIndexOfConstraintsTimeRange_from) && _cursor.isNull(_cursorIndexOfConstraintsTimeRange_to)) {
                            _tmpTimeRange = null;
                        } else {
                            final long _tmpFrom = _cursor.getLong(_cursorIndexOfConstraintsTimeRange_from);
                            final long _tmpTo = _cursor.getLong(_cursorIndexOfConstraintsTimeRange_to);
                            _tmpTimeRange = new TimeWindow(_tmpFrom, _tmpTo);
                        }
                        final GeoFence _tmpRadius;
                        // A fence is rebuilt unless all three of its columns are NULL. The radius
                        // is read as an int.
                        if (_cursor.isNull(_cursorIndexOfConstraintsRadius_latitude) && _cursor.isNull(_cursorIndexOfConstraintsRadius_longitude) && _cursor.isNull(_cursorIndexOfConstraintsRadius_radius)) {
                            _tmpRadius = null;
                        } else {
                            final double _tmpLatitude = _cursor.getDouble(_cursorIndexOfConstraintsRadius_latitude);
                            final double _tmpLongitude = _cursor.getDouble(_cursorIndexOfConstraintsRadius_longitude);
                            final int _tmpRadius_1 = _cursor.getInt(_cursorIndexOfConstraintsRadius_radius);
                            _tmpRadius = new GeoFence(_tmpLatitude, _tmpLongitude, _tmpRadius_1);
                        }
                        // Constraints are always wrapped, even when both parts are null. A row
                        // written with null constraints therefore reads back as a NudgeConstraints
                        // holding two nulls.
                        final NudgeConstraints _tmpType = new NudgeConstraints(_tmpTimeRange, _tmpRadius);
                        final String _tmpText = _cursor.getString(_cursorIndexOfNudgeContent_text);
                        final NudgeType _tmpType_1 = NudgeTypes.parseNudgeType(_cursor.getString(_cursorIndexOfNudgeContent_type));
                        final Uri _tmpImageUri = UriUtils.parseUri(_cursor.getString(_cursorIndexOfNudgeContent_imageUri));
                        final Uri _tmpDetailUri = UriUtils.parseUri(_cursor.getString(_cursorIndexOfNudgeContent_detailUri));
                        final String _tmpDetailContent = _cursor.getString(_cursorIndexOfNudgeContent_detailContent);
                        final String _tmpOriginalNudgeItemId = _cursor.getString(_cursorIndexOfNudgeContent_originalNudgeItemId);
                        // Nudge content is built for every row with no all-NULL check, unlike the
                        // notification below. A parsed type or Uri may still be null, depending on
                        // what the stored text was.
                        final FeedItemNudgeContent _tmpNudge = new FeedItemNudgeContent(_tmpText, _tmpType_1, _tmpImageUri, _tmpDetailUri, _tmpDetailContent, _tmpOriginalNudgeItemId);
                        final FeedItemNotificationContent _tmpNotification;
                        // The notification is null only when all five of its columns are NULL.
                        // Since the adapter always writes displayTimestamp and immediate for a
                        // non-null notification, any notification written here comes back
                        // non-null.
                        if (_cursor.isNull(_cursorIndexOfNotificationContent_titleText) && _cursor.isNull(_cursorIndexOfNotificationContent_subtitleText) && _cursor.isNull(_cursorIndexOfNotificationContent_bodyText) && _cursor.isNull(_cursorIndexOfNotificationContent_displayTimestamp) && _cursor.isNull(_cursorIndexOfNotificationContent_immediate)) {
                            _tmpNotification = null;
                        } else {
                            final String _tmpTitleText = _cursor.getString(_cursorIndexOfNotificationContent_titleText);
                            final String _tmpSubtitleText = _cursor.getString(_cursorIndexOfNotificationContent_subtitleText);
                            final String _tmpBodyText = _cursor.getString(_cursorIndexOfNotificationContent_bodyText);
                            final long _tmpDisplayTimestamp = _cursor.getLong(_cursorIndexOfNotificationContent_displayTimestamp);
                            final boolean _tmpImmediate = _cursor.getInt(_cursorIndexOfNotificationContent_immediate) != 0;
                            _tmpNotification = new FeedItemNotificationContent(_tmpTitleText, _tmpSubtitleText, _tmpBodyText, _tmpDisplayTimestamp, _tmpImmediate);
                        }
                        // The constructor's argument order differs from the column order:
                        // constraints come before tags, and journeyIds and position come last.
                        // _tmpType here is the constraints object, not a nudge type.
                        _result.add(new NudgeItemEntity(_tmpId, _tmpScore, _tmpLastUpdated, _tmpVibeType, _tmpType, _tmpTags, _tmpNudge, _tmpNotification, _tmpJourneyIds, _tmpPosition));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Returns the query to Room's pool only when the callable is garbage-collected. Until
            // then the statement stays held, so every subscription can reuse it.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Single<List<JourneyPlanData>> getAllSessions() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM feed ORDER BY feed.`index` ASC", 0);
        return RxRoom.createSingle(new Callable<List<JourneyPlanData>>() {
            @Override
            public List<JourneyPlanData> call() throws Exception {
                // Opened inside the callable, so the transaction begins only at subscription. It
                // covers the feed query and every batch issued by fillFeedItemsByGroup.
                database.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(database, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
                        final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
                        final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
                        // First pass: one empty list per distinct non-null feed id, so duplicate
                        // ids share one entry. These lists are the containers that
                        // fillFeedItemsByGroup appends to.
                        final ArrayMap<String, ArrayList<FeedItemEntity>> _collectionItems = new ArrayMap<>();
                        while (_cursor.moveToNext()) {
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final String _tmpKey = _cursor.getString(_cursorIndexOfId);
                                if (_collectionItems.get(_tmpKey) == null) {
                                    _collectionItems.put(_tmpKey, new ArrayList<FeedItemEntity>());
                                }
                            }
                        }
                        // Rewinds to before the first row so that the second pass's moveToNext
                        // starts at row zero. Without this, the second loop would see no rows.
                        _cursor.moveToPosition(-1);
                        // Loads the children of every collected id before any result is built,
                        // using as few queries as the bind limit allows.
                        fillFeedItemsByGroup(_collectionItems);
                        // The list is sized from the row count. The result has exactly one entry
                        // per feed row, in the cursor's index order.
                        final List<JourneyPlanData> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final FeedEntity _tmpFeed;
                            // A feed is null only when all four of its columns are NULL. A row
                            // with a null id but other values still becomes a FeedEntity, and it
                            // receives an empty item list.
                            if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfScore) && _cursor.isNull(_cursorIndexOfLastUpdated) && _cursor.isNull(_cursorIndexOfPosition)) {
                                _tmpFeed = null;
                            } else {
                                final String _tmpId = _cursor.getString(_cursorIndexOfId);
                                final double _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
                                final long _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                                final int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                                _tmpFeed = new FeedEntity(_tmpId, _tmpScore, _tmpLastUpdated, _tmpPosition);
                            }
                            // Looks up the feed's list by id. A null id, or an id with no list,
                            // falls back to a fresh empty list, so setSteps never receives null.
                            // Example: with feeds A and B where only A has two items, A gets a
                            // list of two and B an empty list.
                            ArrayList<FeedItemEntity> _tmpItemsCollection = null;
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                _tmpItemsCollection = _collectionItems.get(_cursor.getString(_cursorIndexOfId));
                            }
                            if (_tmpItemsCollection == null) {
                                _tmpItemsCollection = new ArrayList<>();
                            }
                            final JourneyPlanData _item = new JourneyPlanData();
                            _item.setRoute(_tmpFeed);
                            _item.setSteps(_tmpItemsCollection);
                            _result.add(_item);
                        }
                        // Marked successful only after every row is mapped. An exception while
                        // mapping skips this, and endTransaction rolls back; nothing is lost
                        // because this path only reads.
                        database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    database.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Maybe<JourneyPlanData> findSessionSummary(String sessionId) {
        // The id is bound now, at call time, not at subscription, and every subscription reruns
        // the same bound query. A null id binds NULL, and the SQL test id = NULL matches no row,
        // so the Maybe then completes empty.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM feed WHERE id = ? LIMIT 1", 1);
        if (sessionId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, sessionId);
        }
        return Maybe.fromCallable(new Callable<JourneyPlanData>() {
            @Override
            public JourneyPlanData call() throws Exception {
                database.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(database, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
                        final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
                        final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
                        final ArrayMap<String, ArrayList<FeedItemEntity>> _collectionItems = new ArrayMap<>();
                        // With LIMIT 1, this loop collects at most one key, but it keeps the same
                        // map-building steps as getAllSessions.
                        while (_cursor.moveToNext()) {
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final String _tmpKey = _cursor.getString(_cursorIndexOfId);
                                if (_collectionItems.get(_tmpKey) == null) {
                                    _collectionItems.put(_tmpKey, new ArrayList<FeedItemEntity>());
                                }
                            }
                        }
                        _cursor.moveToPosition(-1);
                        // The children must be loaded before moveToFirst builds the result,
                        // because the result takes its item list from the map this call fills.
                        fillFeedItemsByGroup(_collectionItems);
                        final JourneyPlanData _result;
                        // moveToFirst both rewinds the cursor and tests whether a row exists, so
                        // the result is built from the single row, if there is one.
                        if (_cursor.moveToFirst()) {
                            final FeedEntity _tmpFeed;
                            if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfScore) && _cursor.isNull(_cursorIndexOfLastUpdated) && _cursor.isNull(_cursorIndexOfPosition)) {
                                _tmpFeed = null;
                            } else {
                                final String _tmpId = _cursor.getString(_cursorIndexOfId);
                                final double _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
                                final long _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                                final int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                                _tmpFeed = new FeedEntity(_tmpId, _tmpScore, _tmpLastUpdated, _tmpPosition);
                            }
                            ArrayList<FeedItemEntity> _tmpItemsCollection = null;
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                _tmpItemsCollection = _collectionItems.get(_cursor.getString(_cursorIndexOfId));
                            }
                            // A feed whose items were all removed, or which never had any, still
                            // gets an empty list here.
                            if (_tmpItemsCollection == null) {
                                _tmpItemsCollection = new ArrayList<>();
                            }
                            _result = new JourneyPlanData();
                            _result.setRoute(_tmpFeed);
                            _result.setSteps(_tmpItemsCollection);
                        } else {
                            // No matching row gives null, which makes the Maybe complete without a
                            // value.
                            _result = null;
                        }
                        database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    database.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void deleteAllSessions() {
        database.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally after endTransaction, so the
        // shared statement returns for reuse even when execution throws.
        final SupportSQLiteStatement _stmt = deleteAllFeedsStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllFeedsStatement.release(_stmt);
        }
    }

    @Override
    public void clearSessions() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteAllNudgeItemsStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllNudgeItemsStatement.release(_stmt);
        }
    }

    @Override
    public void insertSessionItems(FeedEntity... routes) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            feedInsertionAdapter.insert(routes);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Maybe<NudgeItemEntity> findSessionRecord(final String id) {
        // Bound at call time. A null id binds NULL, which the equality test never matches, so the
        // result is an empty Maybe.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM nudge_item WHERE id = ?", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        return Maybe.fromCallable(new Callable<NudgeItemEntity>() {
            @Override
            public NudgeItemEntity call() throws Exception {
                // Single-table read, so no transaction is opened, as in observeSessionRecords.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
                    final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
                    final int _cursorIndexOfVibeType = CursorUtil.getColumnIndexOrThrow(_cursor, "vibeType");
                    final int _cursorIndexOfContentTemplates = CursorUtil.getColumnIndexOrThrow(_cursor, "contentTemplates");
                    final int _cursorIndexOfJourneyIds = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyIds");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
                    final int _cursorIndexOfConstraintsTimeRange_from = CursorUtil.getColumnIndexOrThrow(_cursor, "constraints_time_from");
                    final int _cursorIndexOfConstraintsTimeRange_to = CursorUtil.getColumnIndexOrThrow(_cursor, "constraints_time_to");
                    final int _cursorIndexOfConstraintsRadius_latitude = CursorUtil.getColumnIndexOrThrow(_cursor, "constraints_location_latitude");
                    final int _cursorIndexOfConstraintsRadius_longitude = CursorUtil.getColumnIndexOrThrow(_cursor, "constraints_location_longitude");
                    final int _cursorIndexOfConstraintsRadius_radius = CursorUtil.getColumnIndexOrThrow(_cursor, "constraints_location_radius");
                    final int _cursorIndexOfNudgeContent_text = CursorUtil.getColumnIndexOrThrow(_cursor, "content_nudge_text");
                    final int _cursorIndexOfNudgeContent_type = CursorUtil.getColumnIndexOrThrow(_cursor, "content_nudge_type");
                    final int _cursorIndexOfNudgeContent_imageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "content_nudge_imageUri");
                    final int _cursorIndexOfNudgeContent_detailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "content_nudge_detailUri");
                    final int _cursorIndexOfNudgeContent_detailContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content_nudge_detailContent");
                    final int _cursorIndexOfNudgeContent_originalNudgeItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_nudge_originalNudgeItemId");
                    final int _cursorIndexOfNotificationContent_titleText = CursorUtil.getColumnIndexOrThrow(_cursor, "content_notification_titleText");
                    final int _cursorIndexOfNotificationContent_subtitleText = CursorUtil.getColumnIndexOrThrow(_cursor, "content_notification_subtitleText");
                    final int _cursorIndexOfNotificationContent_bodyText = CursorUtil.getColumnIndexOrThrow(_cursor, "content_notification_bodyText");
                    final int _cursorIndexOfNotificationContent_displayTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "content_notification_displayTimestamp");
                    final int _cursorIndexOfNotificationContent_immediate = CursorUtil.getColumnIndexOrThrow(_cursor, "content_notification_immediate");
                    final NudgeItemEntity _result;
                    // The mapping below must be kept in step with observeSessionRecords. Both
                    // depend on the same column-to-field pairings that the nudge adapter writes.
                    if (_cursor.moveToFirst()) {
                        final String _tmpId = _cursor.getString(_cursorIndexOfId);
                        final double _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
                        final long _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                        final String _tmpVibeType = _cursor.getString(_cursorIndexOfVibeType);
                        final List<String> _tmpTags = StringListConverter.fromJson(_cursor.getString(_cursorIndexOfContentTemplates));
                        final List<String> _tmpJourneyIds = StringListConverter.fromJson(_cursor.getString(_cursorIndexOfJourneyIds));
                        final int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        final TimeWindow _tmpTimeRange;
                        if (_cursor.isNull(_cursorIndexOfConstraintsTimeRange_from) && _cursor.isNull(_cursorIndexOfConstraintsTimeRange_to)) {
                            _tmpTimeRange = null;
                        } else {
                            final long _tmpFrom = _cursor.getLong(_cursorIndexOfConstraintsTimeRange_from);
                            final long _tmpTo = _cursor.getLong(_cursorIndexOfConstraintsTimeRange_to);
                            _tmpTimeRange = new TimeWindow(_tmpFrom, _tmpTo);
                        }
                        final GeoFence _tmpRadius;
                        if (_cursor.isNull(_cursorIndexOfConstraintsRadius_latitude) && _cursor.isNull(_cursorIndexOfConstraintsRadius_longitude) && _cursor.isNull(_cursorIndexOfConstraintsRadius_radius)) {
                            _tmpRadius = null;
                        } else {
                            final double _tmpLatitude = _cursor.getDouble(_cursorIndexOfConstraintsRadius_latitude);
                            final double _tmpLongitude = _cursor.getDouble(_cursorIndexOfConstraintsRadius_longitude);
                            final int _tmpRadius_1 = _cursor.getInt(_cursorIndexOfConstraintsRadius_radius);
                            _tmpRadius = new GeoFence(_tmpLatitude, _tmpLongitude, _tmpRadius_1);
                        }
                        final NudgeConstraints _tmpType = new NudgeConstraints(_tmpTimeRange, _tmpRadius);
                        final String _tmpText = _cursor.getString(_cursorIndexOfNudgeContent_text);
                        final NudgeType _tmpType_1 = NudgeTypes.parseNudgeType(_cursor.getString(_cursorIndexOfNudgeContent_type));
                        final Uri _tmpImageUri = UriUtils.parseUri(_cursor.getString(_cursorIndexOfNudgeContent_imageUri));
                        final Uri _tmpDetailUri = UriUtils.parseUri(_cursor.getString(_cursorIndexOfNudgeContent_detailUri));
                        final String _tmpDetailContent = _cursor.getString(_cursorIndexOfNudgeContent_detailContent);
                        final String _tmpOriginalNudgeItemId = _cursor.getString(_cursorIndexOfNudgeContent_originalNudgeItemId);
                        final FeedItemNudgeContent _tmpNudge = new FeedItemNudgeContent(_tmpText, _tmpType_1, _tmpImageUri, _tmpDetailUri, _tmpDetailContent, _tmpOriginalNudgeItemId);
                        final FeedItemNotificationContent _tmpNotification;
                        if (_cursor.isNull(_cursorIndexOfNotificationContent_titleText) && _cursor.isNull(_cursorIndexOfNotificationContent_subtitleText) && _cursor.isNull(_cursorIndexOfNotificationContent_bodyText) && _cursor.isNull(_cursorIndexOfNotificationContent_displayTimestamp) && _cursor.isNull(_cursorIndexOfNotificationContent_immediate)) {
                            _tmpNotification = null;
                        } else {
                            final String _tmpTitleText = _cursor.getString(_cursorIndexOfNotificationContent_titleText);
                            final String _tmpSubtitleText = _cursor.getString(_cursorIndexOfNotificationContent_subtitleText);
                            final String _tmpBodyText = _cursor.getString(_cursorIndexOfNotificationContent_bodyText);
                            final long _tmpDisplayTimestamp = _cursor.getLong(_cursorIndexOfNotificationContent_displayTimestamp);
                            final boolean _tmpImmediate = _cursor.getInt(_cursorIndexOfNotificationContent_immediate) != 0;
                            _tmpNotification = new FeedItemNotificationContent(_tmpTitleText, _tmpSubtitleText, _tmpBodyText, _tmpDisplayTimestamp, _tmpImmediate);
                        }
                        _result = new NudgeItemEntity(_tmpId, _tmpScore, _tmpLastUpdated, _tmpVibeType, _tmpType, _tmpTags, _tmpNudge, _tmpNotification, _tmpJourneyIds, _tmpPosition);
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
    public void deleteSessionById(final String id) {
        database.assertNotSuspendingTransaction();
        // The argument is bound before the transaction begins. The statement is released in
        // finally even when the delete throws, so the next call can acquire it.
        final SupportSQLiteStatement _stmt = deleteFeedItemByIdStatement.acquire();
        if (id == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, id);
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteFeedItemByIdStatement.release(_stmt);
        }
    }

    /**
     * Appends to each list in the map the feed_item rows whose groupId equals that list's key. It
     * changes the lists in place and returns nothing; callers read the results from the same lists
     * they passed in. Keys are bound as query arguments, which is why oversized maps are split.
     */
    private void fillFeedItemsByGroup(final ArrayMap<String, ArrayList<FeedItemEntity>> map) {
        final Set<String> _keySet = map.keySet();
        // An empty map returns before any SQL is built; otherwise the query would end in an empty
        // IN list.
        if (_keySet.isEmpty()) {
            return;
        }

        // SQLite limits the number of bound arguments, so large maps are queried in batches
        if (map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Each batch is a new map, but it holds the same list objects that valueAt returns.
            // Items added while filling a batch therefore land in the caller's lists. Example with
            // Room's limit of 999: 2500 keys become calls with 999, 999 and 502 keys.
            ArrayMap<String, ArrayList<FeedItemEntity>> batch = new ArrayMap<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            final int limit = map.size();
            int counter = 0;

            for (int index = 0; index < limit; index++) {
                batch.put(map.keyAt(index), map.valueAt(index));

                // When the counter reaches the limit, the batch holds exactly the limit. That is
                // not greater than the limit, so the recursive call takes the query path instead
                // of splitting again.
                if (++counter == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    fillFeedItemsByGroup(batch);
                    batch = new ArrayMap<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    counter = 0;
                }
            }

            // Sends the last partial batch. Skipping this step would leave the final keys without
            // their items.
            if (counter > 0) {
                fillFeedItemsByGroup(batch);
            }

            return;
        }

        // Builds the select with the explicit 40-column list plus one placeholder per key. The
        // argument count passed to acquire must equal the number of placeholders.
        StringBuilder sb = StringUtil.newStringBuilder();
        sb.append("SELECT `id`,`groupId`,`score`,`lastUpdated`,`expires`,`vibeType`,`contentTemplates`,`itemActions`,`focusStartTimestamp`,`index`,`focusReference`,`mobilityNudgeReference`,`constraints_time_from`,`constraints_time_to`,`constraints_location_latitude`,`constraints_location_longitude`,`constraints_location_radius`,`content_basic_titleText`,`content_basic_subtitleText`,`content_basic_detailText`,`content_basic_imageName`,`content_basic_imageUri`,`content_nudge_text`,`content_nudge_type`,`content_nudge_imageUri`,`content_nudge_detailUri`,`content_nudge_detailContent`,`content_nudge_originalNudgeItemId`,`content_styling_textColor`,`content_styling_backgroundImageUri`,`content_styling_backgroundColor`,`content_styling_backgroundLinearGradientStartColor`,`content_styling_backgroundLinearGradientEndColor`,`content_transit_guidance_titleText`,`content_transit_guidance_valueText`,`content_notification_titleText`,`content_notification_subtitleText`,`content_notification_bodyText`,`content_notification_displayTimestamp`,`content_notification_immediate`");
        sb.append(" FROM `feed_item` WHERE `groupId` IN (");
        final int _inputSize = _keySet.size();
        StringUtil.appendPlaceholders(sb, _inputSize);
        sb.append(")");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sb.toString(), _inputSize + 0);
        int _argIndex = 1;
        // Binds arguments in keySet iteration order starting at index 1. The order does not matter
        // to IN, only that the count matches the placeholders.
        for (String _item : _keySet) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Opens no transaction of its own. It relies on the caller's open transaction so that the
        // children match the parents read in that same transaction.
        Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // getColumnIndex returns -1 for an absent column instead of throwing. groupId is the
            // match key, so without it nothing can be attached, and the method returns with every
            // list left as it was.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "groupId");
            if (_itemKeyIndex == -1) {
                return;
            }
            // Every other column is optional here. When a column is absent, its field gets a
            // default: null for objects, 0 for numbers, false for immediate.
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndex(_cursor, "groupId");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndex(_cursor, "score");
            final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndex(_cursor, "lastUpdated");
            final int _cursorIndexOfExpires = CursorUtil.getColumnIndex(_cursor, "expires");
            final int _cursorIndexOfVibeType = CursorUtil.getColumnIndex(_cursor, "vibeType");
            final int _cursorIndexOfContentTemplates = CursorUtil.getColumnIndex(_cursor, "contentTemplates");
            final int _cursorIndexOfItemActions = CursorUtil.getColumnIndex(_cursor, "itemActions");
            final int _cursorIndexOfFocusStartTimestamp = CursorUtil.getColumnIndex(_cursor, "focusStartTimestamp");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndex(_cursor, "index");
            final int _cursorIndexOfFocusReference = CursorUtil.getColumnIndex(_cursor, "focusReference");
            final int _cursorIndexOfMobilityNudgeReference = CursorUtil.getColumnIndex(_cursor, "mobilityNudgeReference");
            final int _cursorIndexOfConstraintsTimeRange_from = CursorUtil.getColumnIndex(_cursor, "constraints_time_from");
            final int _cursorIndexOfConstraintsTimeRange_to = CursorUtil.getColumnIndex(_cursor, "constraints_time_to");
            final int _cursorIndexOfConstraintsRadius_latitude = CursorUtil.getColumnIndex(_cursor, "constraints_location_latitude");
            final int _cursorIndexOfConstraintsRadius_longitude = CursorUtil.getColumnIndex(_cursor, "constraints_location_longitude");
            final int _cursorIndexOfConstraintsRadius_radius = CursorUtil.getColumnIndex(_cursor, "constraints_location_radius");
            final int _cursorIndexOfBasicContent_titleText = CursorUtil.getColumnIndex(_cursor, "content_basic_titleText");
            final int _cursorIndexOfBasicContent_subtitleText = CursorUtil.getColumnIndex(_cursor, "content_basic_subtitleText");
            final int _cursorIndexOfBasicContent_detailText = CursorUtil.getColumnIndex(_cursor, "content_basic_detailText");
            final int _cursorIndexOfBasicContent_imageName = CursorUtil.getColumnIndex(_cursor, "content_basic_imageName");
            final int _cursorIndexOfBasicContent_imageUri = CursorUtil.getColumnIndex(_cursor, "content_basic_imageUri");
            final int _cursorIndexOfNudgeContent_text = CursorUtil.getColumnIndex(_cursor, "content_nudge_text");
            final int _cursorIndexOfNudgeContent_type = CursorUtil.getColumnIndex(_cursor, "content_nudge_type");
            final int _cursorIndexOfNudgeContent_imageUri = CursorUtil.getColumnIndex(_cursor, "content_nudge_imageUri");
            final int _cursorIndexOfNudgeContent_detailUri = CursorUtil.getColumnIndex(_cursor, "content_nudge_detailUri");
            final int _cursorIndexOfNudgeContent_detailContent = CursorUtil.getColumnIndex(_cursor, "content_nudge_detailContent");
            final int _cursorIndexOfNudgeContent_originalNudgeItemId = CursorUtil.getColumnIndex(_cursor, "content_nudge_originalNudgeItemId");
            final int _cursorIndexOfStylingContent_textColor = CursorUtil.getColumnIndex(_cursor, "content_styling_textColor");
            final int _cursorIndexOfStylingContent_backgroundImageUri = CursorUtil.getColumnIndex(_cursor, "content_styling_backgroundImageUri");
            final int _cursorIndexOfStylingContent_backgroundColor = CursorUtil.getColumnIndex(_cursor, "content_styling_backgroundColor");
            final int _cursorIndexOfStylingContent_backgroundLinearGradientStartColor = CursorUtil.getColumnIndex(_cursor, "content_styling_backgroundLinearGradientStartColor");
            final int _cursorIndexOfStylingContent_backgroundLinearGradientEndColor = CursorUtil.getColumnIndex(_cursor, "content_styling_backgroundLinearGradientEndColor");
            final int _cursorIndexOfCoreNavigationTransitContent_titleText = CursorUtil.getColumnIndex(_cursor, "content_transit_guidance_titleText");
            final int _cursorIndexOfCoreNavigationTransitContent_valueText = CursorUtil.getColumnIndex(_cursor, "content_transit_guidance_valueText");
            final int _cursorIndexOfNotificationContent_titleText = CursorUtil.getColumnIndex(_cursor, "content_notification_titleText");
            final int _cursorIndexOfNotificationContent_subtitleText = CursorUtil.getColumnIndex(_cursor, "content_notification_subtitleText");
            final int _cursorIndexOfNotificationContent_bodyText = CursorUtil.getColumnIndex(_cursor, "content_notification_bodyText");
            final int _cursorIndexOfNotificationContent_displayTimestamp = CursorUtil.getColumnIndex(_cursor, "content_notification_displayTimestamp");
            final int _cursorIndexOfNotificationContent_immediate = CursorUtil.getColumnIndex(_cursor, "content_notification_immediate");
            // Rows with a NULL groupId, or a groupId not in this map, are skipped. The query has
            // no ORDER BY, so items within each list appear in the order SQLite returns them, not
            // by the index column.
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final String _tmpKey = _cursor.getString(_itemKeyIndex);
                    final ArrayList<FeedItemEntity> _tmpStepsCollection = map.get(_tmpKey);
                    if (_tmpStepsCollection != null) {
                        final String _tmpId;
                        if (_cursorIndexOfId == -1) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpGroupId;
                        if (_cursorIndexOfGroupId == -1) {
                            _tmpGroupId = null;
                        } else {
                            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                        }
                        final double _tmpScore;
                        if (_cursorIndexOfScore == -1) {
                            _tmpScore = 0;
                        } else {
                            _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
                        }
                        final long _tmpLastUpdated;
                        if (_cursorIndexOfLastUpdated == -1) {
                            _tmpLastUpdated = 0;
                        } else {
                            _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                        }
                        final long _tmpExpires;
                        if (_cursorIndexOfExpires == -1) {
                            _tmpExpires = 0;
                        } else {
                            _tmpExpires = _cursor.getLong(_cursorIndexOfExpires);
                        }
                        final String _tmpVibeType;
                        if (_cursorIndexOfVibeType == -1) {
                            _tmpVibeType = null;
                        } else {
                            _tmpVibeType = _cursor.getString(_cursorIndexOfVibeType);
                        }
                        final List<String> _tmpTags;
                        if (_cursorIndexOfContentTemplates == -1) {
                            _tmpTags = null;
                        } else {
                            // contentTemplates is parsed into the tags list, reversing the
                            // adapter's StringListConverter.toJson at index 7.
                            _tmpTags = StringListConverter.fromJson(_cursor.getString(_cursorIndexOfContentTemplates));
                        }
                        final List<ItemAction> _tmpItemActions;
                        if (_cursorIndexOfItemActions == -1) {
                            _tmpItemActions = null;
                        } else {
                            // The actions text written by Gson at index 8 is parsed back through
                            // ItemActionParser.
                            _tmpItemActions = ItemActionParser.parseItemActions(_cursor.getString(_cursorIndexOfItemActions));
                        }
                        final int _tmpPosition;
                        if (_cursorIndexOfPosition == -1) {
                            _tmpPosition = 0;
                        } else {
                            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        }
                        final String _tmpFocusReference;
                        if (_cursorIndexOfFocusReference == -1) {
                            _tmpFocusReference = null;
                        } else {
                            _tmpFocusReference = _cursor.getString(_cursorIndexOfFocusReference);
                        }
                        final String _tmpMobilityNudgeReference;
                        if (_cursorIndexOfMobilityNudgeReference == -1) {
                            _tmpMobilityNudgeReference = null;
                        } else {
                            _tmpMobilityNudgeReference = _cursor.getString(_cursorIndexOfMobilityNudgeReference);
                        }
                        final TimeWindow _tmpTimeRange;
                        // A time window is built when at least one of its columns is present and
                        // non-null. Example: from 300 with to NULL still builds a window, with
                        // from 300 and the cursor's numeric value for the NULL to.
                        if ((_cursorIndexOfConstraintsTimeRange_from != -1 && !_cursor.isNull(_cursorIndexOfConstraintsTimeRange_from)) || (_cursorIndexOfConstraintsTimeRange_to != -1 && !_cursor.isNull(_cursorIndexOfConstraintsTimeRange_to))) {
                            final long _tmpFrom;
                            if (_cursorIndexOfConstraintsTimeRange_from == -1) {
                                _tmpFrom = 0;
                            } else {
                                _tmpFrom = _cursor.getLong(_cursorIndexOfConstraintsTimeRange_from);
                            }
                            final long _tmpTo;
                            if (_cursorIndexOfConstraintsTimeRange_to == -1) {
                                _tmpTo = 0;
                            } else {
                                _tmpTo = _cursor.getLong(_cursorIndexOfConstraintsTimeRange_to);
                            }
                            _tmpTimeRange = new TimeWindow(_tmpFrom, _tmpTo);
                        } else {
                            _tmpTimeRange = null;
                        }
                        final GeoFence _tmpRadius;
                        // A fence is built when any of latitude, longitude or radius is present
                        // and non-null. An absent column defaults to 0.
                        if ((_cursorIndexOfConstraintsRadius_latitude != -1 && !_cursor.isNull(_cursorIndexOfConstraintsRadius_latitude)) || (_cursorIndexOfConstraintsRadius_longitude != -1 && !_cursor.isNull(_cursorIndexOfConstraintsRadius_longitude)) || (_cursorIndexOfConstraintsRadius_radius != -1 && !_cursor.isNull(_cursorIndexOfConstraintsRadius_radius))) {
                            final double _tmpLatitude;
                            if (_cursorIndexOfConstraintsRadius_latitude == -1) {
                                _tmpLatitude = 0;
                            } else {
                                _tmpLatitude = _cursor.getDouble(_cursorIndexOfConstraintsRadius_latitude);
                            }
                            final double _tmpLongitude;
                            if (_cursorIndexOfConstraintsRadius_longitude == -1) {
                                _tmpLongitude = 0;
                            } else {
                                _tmpLongitude = _cursor.getDouble(_cursorIndexOfConstraintsRadius_longitude);
                            }
                            final int _tmpRadius_1;
                            if (_cursorIndexOfConstraintsRadius_radius == -1) {
                                _tmpRadius_1 = 0;
                            } else {
                                _tmpRadius_1 = _cursor.getInt(_cursorIndexOfConstraintsRadius_radius);
                            }
                            _tmpRadius = new GeoFence(_tmpLatitude, _tmpLongitude, _tmpRadius_1);
                        } else {
                            _tmpRadius = null;
                        }
                        final NudgeConstraints _tmpType;
                        // Constraints are always wrapped, even when both parts are null, matching
                        // the nudge readers. An item written with null constraints reads back with
                        // a NudgeConstraints of two nulls.
                        _tmpType = new NudgeConstraints(_tmpTimeRange, _tmpRadius);
                        final FeedItemBasicContent _tmpBasic;
                        // A group is rebuilt when any of its columns is present and non-null, and
                        // the same rule is applied to all five content groups. Example: a row
                        // whose only non-null basic column is imageName gets a
                        // FeedItemBasicContent with that name and four null fields.
                        if ((_cursorIndexOfBasicContent_titleText != -1 && !_cursor.isNull(_cursorIndexOfBasicContent_titleText)) || (_cursorIndexOfBasicContent_subtitleText != -1 && !_cursor.isNull(_cursorIndexOfBasicContent_subtitleText)) || (_cursorIndexOfBasicContent_detailText != -1 && !_cursor.isNull(_cursorIndexOfBasicContent_detailText)) || (_cursorIndexOfBasicContent_imageName != -1 && !_cursor.isNull(_cursorIndexOfBasicContent_imageName)) || (_cursorIndexOfBasicContent_imageUri != -1 && !_cursor.isNull(_cursorIndexOfBasicContent_imageUri))) {
                            final String _tmpTitleText;
                            if (_cursorIndexOfBasicContent_titleText == -1) {
                                _tmpTitleText = null;
                            } else {
                                _tmpTitleText = _cursor.getString(_cursorIndexOfBasicContent_titleText);
                            }
                            final String _tmpSubtitleText;
                            if (_cursorIndexOfBasicContent_subtitleText == -1) {
                                _tmpSubtitleText = null;
                            } else {
                                _tmpSubtitleText = _cursor.getString(_cursorIndexOfBasicContent_subtitleText);
                            }
                            final String _tmpDetailText;
                            if (_cursorIndexOfBasicContent_detailText == -1) {
                                _tmpDetailText = null;
                            } else {
                                _tmpDetailText = _cursor.getString(_cursorIndexOfBasicContent_detailText);
                            }
                            final String _tmpImageName;
                            if (_cursorIndexOfBasicContent_imageName == -1) {
                                _tmpImageName = null;
                            } else {
                                _tmpImageName = _cursor.getString(_cursorIndexOfBasicContent_imageName);
                            }
                            final Uri _tmpImageUri;
                            if (_cursorIndexOfBasicContent_imageUri == -1) {
                                _tmpImageUri = null;
                            } else {
                                _tmpImageUri = UriUtils.parseUri(_cursor.getString(_cursorIndexOfBasicContent_imageUri));
                            }
                            _tmpBasic = new FeedItemBasicContent(_tmpTitleText, _tmpSubtitleText, _tmpDetailText, _tmpImageName, _tmpImageUri);
                        } else {
                            _tmpBasic = null;
                        }
                        final FeedItemNudgeContent _tmpNudge;
                        // Nudge content here is nullable: unlike the nudge_item readers, six NULL
                        // nudge columns give a null group.
                        if ((_cursorIndexOfNudgeContent_text != -1 && !_cursor.isNull(_cursorIndexOfNudgeContent_text)) || (_cursorIndexOfNudgeContent_type != -1 && !_cursor.isNull(_cursorIndexOfNudgeContent_type)) || (_cursorIndexOfNudgeContent_imageUri != -1 && !_cursor.isNull(_cursorIndexOfNudgeContent_imageUri)) || (_cursorIndexOfNudgeContent_detailUri != -1 && !_cursor.isNull(_cursorIndexOfNudgeContent_detailUri)) || (_cursorIndexOfNudgeContent_detailContent != -1 && !_cursor.isNull(_cursorIndexOfNudgeContent_detailContent)) || (_cursorIndexOfNudgeContent_originalNudgeItemId != -1 && !_cursor.isNull(_cursorIndexOfNudgeContent_originalNudgeItemId))) {
                            final String _tmpText;
                            if (_cursorIndexOfNudgeContent_text == -1) {
                                _tmpText = null;
                            } else {
                                _tmpText = _cursor.getString(_cursorIndexOfNudgeContent_text);
                            }
                            final NudgeType _tmpType_1;
                            if (_cursorIndexOfNudgeContent_type == -1) {
                                _tmpType_1 = null;
                            } else {
                                _tmpType_1 = NudgeTypes.parseNudgeType(_cursor.getString(_cursorIndexOfNudgeContent_type));
                            }
                            final Uri _tmpImageUri_1;
                            if (_cursorIndexOfNudgeContent_imageUri == -1) {
                                _tmpImageUri_1 = null;
                            } else {
                                _tmpImageUri_1 = UriUtils.parseUri(_cursor.getString(_cursorIndexOfNudgeContent_imageUri));
                            }
                            final Uri _tmpDetailUri;
                            if (_cursorIndexOfNudgeContent_detailUri == -1) {
                                _tmpDetailUri = null;
                            } else {
                                _tmpDetailUri = UriUtils.parseUri(_cursor.getString(_cursorIndexOfNudgeContent_detailUri));
                            }
                            final String _tmpDetailContent;
                            if (_cursorIndexOfNudgeContent_detailContent == -1) {
                                _tmpDetailContent = null;
                            } else {
                                _tmpDetailContent = _cursor.getString(_cursorIndexOfNudgeContent_detailContent);
                            }
                            final String _tmpOriginalNudgeItemId;
                            if (_cursorIndexOfNudgeContent_originalNudgeItemId == -1) {
                                _tmpOriginalNudgeItemId = null;
                            } else {
                                _tmpOriginalNudgeItemId = _cursor.getString(_cursorIndexOfNudgeContent_originalNudgeItemId);
                            }
                            _tmpNudge = new FeedItemNudgeContent(_tmpText, _tmpType_1, _tmpImageUri_1, _tmpDetailUri, _tmpDetailContent, _tmpOriginalNudgeItemId);
                        } else {
                            _tmpNudge = null;
                        }
                        final FeedItemStylingContent _tmpStyling;
                        if ((_cursorIndexOfStylingContent_textColor != -1 && !_cursor.isNull(_cursorIndexOfStylingContent_textColor)) || (_cursorIndexOfStylingContent_backgroundImageUri != -1 && !_cursor.isNull(_cursorIndexOfStylingContent_backgroundImageUri)) || (_cursorIndexOfStylingContent_backgroundColor != -1 && !_cursor.isNull(_cursorIndexOfStylingContent_backgroundColor)) || (_cursorIndexOfStylingContent_backgroundLinearGradientStartColor != -1 && !_cursor.isNull(_cursorIndexOfStylingContent_backgroundLinearGradientStartColor)) || (_cursorIndexOfStylingContent_backgroundLinearGradientEndColor != -1 && !_cursor.isNull(_cursorIndexOfStylingContent_backgroundLinearGradientEndColor))) {
                            // Colours also test isNull, so a NULL colour stays null in the boxed
                            // Integer instead of becoming a number.
                            final Integer _tmpTextColor;
                            if (_cursorIndexOfStylingContent_textColor == -1 || _cursor.isNull(_cursorIndexOfStylingContent_textColor)) {
                                _tmpTextColor = null;
                            } else {
                                _tmpTextColor = _cursor.getInt(_cursorIndexOfStylingContent_textColor);
                            }
                            final Uri _tmpBackgroundImageUri;
                            if (_cursorIndexOfStylingContent_backgroundImageUri == -1) {
                                _tmpBackgroundImageUri = null;
                            } else {
                                _tmpBackgroundImageUri = UriUtils.parseUri(_cursor.getString(_cursorIndexOfStylingContent_backgroundImageUri));
                            }
                            final Integer _tmpBackgroundColor;
                            if (_cursorIndexOfStylingContent_backgroundColor == -1 || _cursor.isNull(_cursorIndexOfStylingContent_backgroundColor)) {
                                _tmpBackgroundColor = null;
                            } else {
                                _tmpBackgroundColor = _cursor.getInt(_cursorIndexOfStylingContent_backgroundColor);
                            }
                            final Integer _tmpBackgroundLinearGradientStartColor;
                            if (_cursorIndexOfStylingContent_backgroundLinearGradientStartColor == -1 || _cursor.isNull(_cursorIndexOfStylingContent_backgroundLinearGradientStartColor)) {
                                _tmpBackgroundLinearGradientStartColor = null;
                            } else {
                                _tmpBackgroundLinearGradientStartColor = _cursor.getInt(_cursorIndexOfStylingContent_backgroundLinearGradientStartColor);
                            }
                            final Integer _tmpBackgroundLinearGradientEndColor;
                            if (_cursorIndexOfStylingContent_backgroundLinearGradientEndColor == -1 || _cursor.isNull(_cursorIndexOfStylingContent_backgroundLinearGradientEndColor)) {
                                _tmpBackgroundLinearGradientEndColor = null;
                            } else {
                                _tmpBackgroundLinearGradientEndColor = _cursor.getInt(_cursorIndexOfStylingContent_backgroundLinearGradientEndColor);
                            }
                            _tmpStyling = new FeedItemStylingContent(_tmpTextColor, _tmpBackgroundImageUri, _tmpBackgroundColor, _tmpBackgroundLinearGradientStartColor, _tmpBackgroundLinearGradientEndColor);
                        } else {
                            _tmpStyling = null;
                        }
                        final CoreNavigationTransitGuidanceContent _tmpTransitGuidance;
                        if ((_cursorIndexOfCoreNavigationTransitContent_titleText != -1 && !_cursor.isNull(_cursorIndexOfCoreNavigationTransitContent_titleText)) || (_cursorIndexOfCoreNavigationTransitContent_valueText != -1 && !_cursor.isNull(_cursorIndexOfCoreNavigationTransitContent_valueText))) {
                            final String _tmpTitleText_1;
                            if (_cursorIndexOfCoreNavigationTransitContent_titleText == -1) {
                                _tmpTitleText_1 = null;
                            } else {
                                _tmpTitleText_1 = _cursor.getString(_cursorIndexOfCoreNavigationTransitContent_titleText);
                            }
                            final String _tmpValueText;
                            if (_cursorIndexOfCoreNavigationTransitContent_valueText == -1) {
                                _tmpValueText = null;
                            } else {
                                _tmpValueText = _cursor.getString(_cursorIndexOfCoreNavigationTransitContent_valueText);
                            }
                            _tmpTransitGuidance = new CoreNavigationTransitGuidanceContent(_tmpTitleText_1, _tmpValueText);
                        } else {
                            _tmpTransitGuidance = null;
                        }
                        final FeedItemNotificationContent _tmpNotification;
                        // Because the adapter always writes displayTimestamp and immediate for a
                        // non-null notification, any notification it wrote passes this test.
                        if ((_cursorIndexOfNotificationContent_titleText != -1 && !_cursor.isNull(_cursorIndexOfNotificationContent_titleText)) || (_cursorIndexOfNotificationContent_subtitleText != -1 && !_cursor.isNull(_cursorIndexOfNotificationContent_subtitleText)) || (_cursorIndexOfNotificationContent_bodyText != -1 && !_cursor.isNull(_cursorIndexOfNotificationContent_bodyText)) || (_cursorIndexOfNotificationContent_displayTimestamp != -1 && !_cursor.isNull(_cursorIndexOfNotificationContent_displayTimestamp)) || (_cursorIndexOfNotificationContent_immediate != -1 && !_cursor.isNull(_cursorIndexOfNotificationContent_immediate))) {
                            final String _tmpTitleText_2;
                            if (_cursorIndexOfNotificationContent_titleText == -1) {
                                _tmpTitleText_2 = null;
                            } else {
                                _tmpTitleText_2 = _cursor.getString(_cursorIndexOfNotificationContent_titleText);
                            }
                            final String _tmpSubtitleText_1;
                            if (_cursorIndexOfNotificationContent_subtitleText == -1) {
                                _tmpSubtitleText_1 = null;
                            } else {
                                _tmpSubtitleText_1 = _cursor.getString(_cursorIndexOfNotificationContent_subtitleText);
                            }
                            final String _tmpBodyText;
                            if (_cursorIndexOfNotificationContent_bodyText == -1) {
                                _tmpBodyText = null;
                            } else {
                                _tmpBodyText = _cursor.getString(_cursorIndexOfNotificationContent_bodyText);
                            }
                            final long _tmpDisplayTimestamp;
                            if (_cursorIndexOfNotificationContent_displayTimestamp == -1) {
                                _tmpDisplayTimestamp = 0;
                            } else {
                                _tmpDisplayTimestamp = _cursor.getLong(_cursorIndexOfNotificationContent_displayTimestamp);
                            }
                            final boolean _tmpImmediate;
                            // When the immediate column is absent, it defaults to 0, which maps to
                            // false.
                            final int _tmp_7;
                            if (_cursorIndexOfNotificationContent_immediate == -1) {
                                _tmp_7 = 0;
                            } else {
                                _tmp_7 = _cursor.getInt(_cursorIndexOfNotificationContent_immediate);
                            }
                            _tmpImmediate = _tmp_7 != 0;
                            _tmpNotification = new FeedItemNotificationContent(_tmpTitleText_2, _tmpSubtitleText_1, _tmpBodyText, _tmpDisplayTimestamp, _tmpImmediate);
                        } else {
                            _tmpNotification = null;
                        }
                        final ContentTemplate _tmpTemplate;
                        // The template is always built, even with all five parts null. Items read
                        // here therefore never have a null template, even if one was written with
                        // no template.
                        _tmpTemplate = new ContentTemplate(_tmpBasic, _tmpNudge, _tmpStyling, _tmpTransitGuidance, _tmpNotification);
                        final FeedItemEntity _item_1;
                        _item_1 = new FeedItemEntity(_tmpId, _tmpGroupId, _tmpScore, _tmpLastUpdated, _tmpExpires, _tmpVibeType, _tmpType, _tmpTags, _tmpTemplate, _tmpItemActions, _tmpFocusReference, _tmpMobilityNudgeReference, _tmpPosition);
                        // focusStartTimestamp is not a constructor argument. It is set afterwards
                        // through setRemoteId, which keeps a NULL as a null Long. When the column
                        // is absent, the setter is not called, and whatever the constructor set
                        // remains.
                        if (_cursorIndexOfFocusStartTimestamp != -1) {
                            final Long _tmpRemoteId;
                            if (_cursor.isNull(_cursorIndexOfFocusStartTimestamp)) {
                                _tmpRemoteId = null;
                            } else {
                                _tmpRemoteId = _cursor.getLong(_cursorIndexOfFocusStartTimestamp);
                            }
                            _item_1.setRemoteId(_tmpRemoteId);
                        }
                        // Appended to the list shared with the caller, or with the outer map when
                        // this call is handling a batch.
                        _tmpStepsCollection.add(_item_1);
                    }
                }
            }
        } finally {
            // The cursor is closed in finally, including on the early return when groupId is
            // missing.
            _cursor.close();
        }
    }
}
