/*
 * Declares asynchronous access to stored journey, journey-intent and transit bookmarks, returning
 * RxJava Single, Maybe and Completable types so callers choose the scheduler. Reads return Single
 * lists or items, the two observe methods return Maybe, and writes and deletes return Completable.
 * Intent bookmarks are filed by LocalDate and can be removed by source id and source name, and
 * journeys can be fetched for a given day. Callers can register DataSetObservers, which suggests a
 * way to learn of data changes.
 */
package com.cyletec;

import android.database.DataSetObserver;

import com.cyletec.model.domain.bookmark.Origin;
import com.cyletec.model.domain.bookmark.TransitBookmark;
import com.cyletec.model.domain.bookmark.VibeJourneyBookmark;
import com.cyletec.model.domain.bookmark.VibeJourneyIntentBookmark;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeJourneyIntent;
import com.cyletec.model.domain.sidekick.TransitIntent;

import java.util.Collection;
import java.util.List;

public interface BookmarkRepository {
  io.reactivex.Completable clearBookmark(String journeyId);

  io.reactivex.Completable deleteBookmark(String id);

  io.reactivex.Completable deleteIntentBookmark(String id);

  io.reactivex.Single<VibeJourneyBookmark> getBookmarkForJourney(VibeJourney vibeJourney);

  io.reactivex.Single<List<VibeJourneyBookmark>> getBookmarks();

  io.reactivex.Single<List<VibeJourneyIntentBookmark>> getIntentBookmarks(org.joda.time.LocalDate date);

  io.reactivex.Single<List<VibeJourneyIntentBookmark>> getAllIntentBookmarks();

  io.reactivex.Single<VibeJourneyIntentBookmark> getIntentBookmark(VibeJourneyIntent vibeJourneyIntent,
      Origin origin);

  io.reactivex.Single<List<VibeJourney>> getJourneysForDay(org.joda.time.DateTime day);

  io.reactivex.Single<TransitBookmark> getTransitBookmark(TransitIntent transitIntent);

  io.reactivex.Single<List<TransitBookmark>> getTransitBookmarks();

  /**
   * Maybe lets the lookup complete with no value instead of signalling an error.
   */
  io.reactivex.Maybe<VibeJourneyBookmark> observeBookmark(String id);

  io.reactivex.Maybe<VibeJourneyIntentBookmark> observeIntentBookmark(String id);

  io.reactivex.Completable saveIntentBookmark(VibeJourneyIntentBookmark vibeJourneyIntentBookmark, org.joda.time.LocalDate date);

  io.reactivex.Completable saveIntents(Collection<VibeJourneyIntent> collection, Origin origin);

  io.reactivex.Completable deleteIntentBookmarkBySource(String sourceId, String sourceName);

  void registerObserver(DataSetObserver observer);

  void unregisterObserver(DataSetObserver observer);
}
