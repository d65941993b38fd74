/*
 * Shows journey bookmarks in a RecyclerView, one row per bookmark, and passes delete and
 * sensor-simulation taps to a listener. The adapter owns the bookmark list; the setter, the two
 * remove methods and clearing all change that list and then call notifyDataSetChanged so every
 * visible row is rebound. Each view holder fills its row from one bookmark and alternates
 * background colors by position. Taps call the adapter's listener, which is looked up at tap time
 * and may be null.
 */
package com.cyletec.sojotravel.feature.bookmark;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.model.domain.bookmark.VibeJourneyBookmark;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.sojotravel.R;
import com.cyletec.utils.extensions.common.CollectionsKt;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.cyletec.utils.utils.TimestampHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.function.Predicate;

/**
 * Adapter to bind journey bookmarks to view holders.
 */
public final class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BookmarkViewHolder> {

    /**
     * Backing list for all rows; the shown code never reassigns this field, and setBookmarks and
     * the pre-API-24 branch of removeBookmark hand it to assignValues instead.
     */
    private ArrayList<VibeJourneyBookmark> bookmarks = new ArrayList<>();

    private BookmarkListener listener;

    /**
     * Returns the backing list itself, so changes made through it reach the screen only after a
     * notify call.
     */
    public final ArrayList<VibeJourneyBookmark> getBookmarks() {
        return bookmarks;
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    public final BookmarkListener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder holder, int position) {
        final VibeJourneyBookmark bookmark = bookmarks.get(position);
        holder.bindView(bookmark, position);
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params resolve against it.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bookmark, parent, false);

        return new BookmarkViewHolder(view);
    }

    public final void removeAllBookmarks() {
        bookmarks.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes every bookmark whose id equals id, so duplicates all go; Intrinsics.areEqual also
     * compares null ids without throwing. With no match the list is unchanged but rows are still
     * rebound.
     */
    public final void removeBookmark(String id) {
        // removeIf is only available from API 24
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            bookmarks.removeIf(new Predicate<VibeJourneyBookmark>() {
                @Override
                public final boolean test(VibeJourneyBookmark bookmark) {
                    return Intrinsics.areEqual(bookmark.getId(), id);
                }
            });
        } else {
            // Below API 24 the kept bookmarks are collected into a new list and then handed to
            // assignValues together with the backing list.
            final ArrayList<VibeJourneyBookmark> remaining = new ArrayList<>();
            for (VibeJourneyBookmark bookmark : bookmarks) {
                if (!Intrinsics.areEqual(bookmark.getId(), id)) {
                    remaining.add(bookmark);
                }
            }
            CollectionsKt.assignValues(bookmarks, remaining);
        }
        // A full rebind rather than a single-item notify also redraws the stripes of the rows that
        // shift up.
        notifyDataSetChanged();
    }

    public final void setBookmarks(ArrayList<VibeJourneyBookmark> value) {
        CollectionsKt.assignValues(bookmarks, value);
        notifyDataSetChanged();
    }

    public final void setListener(BookmarkListener listener) {
        this.listener = listener;
    }

    /**
     * Listener used to manage bookmark action.
     */
    public interface BookmarkListener {
        /**
         * Called when deleting a bookmark.
         *
         * @param bookmark the bookmark to remove
         */
        public void onDeleteBookmark(VibeJourneyBookmark bookmark);

        /**
         * Called when sensim for a bookmark.
         *
         * @param bookmark the bookmark to simulate the sensors
         */
        public void onSensimBookmark(VibeJourneyBookmark bookmark);
    }

    /**
     * Declared as an inner class so its click handlers can reach the adapter's getListener.
     */
    public final class BookmarkViewHolder extends RecyclerView.ViewHolder {

        public BookmarkViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Even positions get colorAlabaster and odd ones colorWhite, so rows 0, 1, 2 show
         * alabaster, white, alabaster. The handlers capture this call's bookmark, so a rebind
         * replaces them with handlers for the new bookmark.
         */
        public final void bindView(final VibeJourneyBookmark bookmark, int position) {
            //Zebra colors
            ((ConstraintLayout) itemView.findViewById(R.id.layout_bookmark_root)).setBackgroundColor(
                    ResourcesKt.getColorResource(
                            position % 2 == 0 ? R.color.colorAlabaster : R.color.colorWhite
                    )
            );

            //Bookmark id
            ((TextView) itemView.findViewById(R.id.text_id)).setText(bookmark.getId());

            final VibeJourney journey = bookmark.getJourney();

            //Departure name
            ((TextView) itemView.findViewById(R.id.text_departure)).setText(journey.getDeparturePoi().getName());
            ((TextView) itemView.findViewById(R.id.text_date)).setText(
                    TimestampHelper.INSTANCE.getDateTimeFormattedWithTimeZone(journey.getDepartureTimestamp(), "dd MMM yyyy")
            );
            ((TextView) itemView.findViewById(R.id.text_departure_time)).setText(
                    TimestampHelper.INSTANCE.getSimpleTimeFromMillisecond(journey.getDepartureTimestamp())
            );

            //Arrival name
            ((TextView) itemView.findViewById(R.id.text_arrival)).setText(journey.getArrivalPoi().getName());
            ((TextView) itemView.findViewById(R.id.text_arrival_time)).setText(
                    TimestampHelper.INSTANCE.getSimpleTimeFromMillisecond(journey.getArrivalTimestamp())
            );

            //Delete button
            ((ImageButton) itemView.findViewById(R.id.button_delete)).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // The listener is read when the tap happens, not at bind time, so a
                            // listener set after binding still receives taps; while it is null,
                            // taps do nothing.
                            final BookmarkListener listener = getListener();

                            if (listener != null) {
                                listener.onDeleteBookmark(bookmark);
                            }
                        }
                    }
            );

            //Sensim button
            ((ImageButton) itemView.findViewById(R.id.button_sensim)).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // Same lookup as the delete button: the current listener receives this
                            // row's bookmark, or nothing happens when none is set.
                            final BookmarkListener listener = getListener();

                            if (listener != null) {
                                listener.onSensimBookmark(bookmark);
                            }
                        }
                    }
            );
        }
    }
}
