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

/**
 * Storage of journey, intent and transit bookmarks. Listeners are added and removed with the
 * DataSetObserver pair at the end.
 */
public interface BookmarkRepository {
  g.a.c_2 clearBookmark(String str);

  g.a.c_2 deleteBookmark(String str);

  g.a.c_2 deleteIntentBookmark(String str);

  g.a.e0<VibeJourneyBookmark> getBookmarkForJourney(VibeJourney vibeJourney);

  g.a.e0<List<VibeJourneyBookmark>> getBookmarks();

  /**
   * Takes the same date type that saveIntentBookmark stores with; getAllIntentBookmarks takes no
   * date.
   */
  g.a.e0<List<VibeJourneyIntentBookmark>> getIntentBookmarks(m.b.a.p date);

  g.a.e0<List<VibeJourneyIntentBookmark>> getAllIntentBookmarks();

  g.a.e0<VibeJourneyIntentBookmark> getIntentBookmark(VibeJourneyIntent vibeJourneyIntent,
      Origin origin);

  g.a.e0<List<VibeJourney>> getJourneysForArea(m.b.a.b_2 area);

  g.a.e0<TransitBookmark> getTransitBookmark(TransitIntent transitIntent);

  g.a.e0<List<TransitBookmark>> getTransitBookmarks();

  g.a.o<VibeJourneyBookmark> observeBookmark(String str);

  g.a.o<VibeJourneyIntentBookmark> observeIntentBookmark(String str);

  /**
   * The date is passed alongside the bookmark, separately from its fields.
   */
  g.a.c_2 saveIntentBookmark(VibeJourneyIntentBookmark vibeJourneyIntentBookmark, m.b.a.p date);

  g.a.c_2 saveIntents(Collection<VibeJourneyIntent> collection, Origin origin);

  g.a.c_2 updateBookmarkTitle(String str, String str2);

  void registerObserver(DataSetObserver observer);

  void unregisterObserver(DataSetObserver observer);
}
