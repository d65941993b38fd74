/*
 * RecyclerView adapter that lists FirebaseLog entries, filling each row with the entry's formatted
 * timestamp, its type and its data. The adapter owns its list: addLog appends one entry and
 * signals a single insertion, setLogs refills the contents and refreshes every row, and clearAll
 * empties the list. Each row also gets a long-click listener built from the adapter and that row's
 * log.
 */
package com.cyletec.sojotravel.feature.debug.firebaselog;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.core.data.persistence.entity.FirebaseLog;
import com.cyletec.sojotravel.R;
import com.cyletec.utils.extensions.common.CollectionsKt;
import com.cyletec.utils.utils.TimestampHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class FirebaseLogAdapter extends RecyclerView.Adapter<FirebaseLogAdapter.BookmarkViewHolder> {
    private ListCallback callback;
    /**
     * getLogs returns this same list instance, so changes made through the returned list are not
     * signalled to the RecyclerView.
     */
    private ArrayList<FirebaseLog> logs = new ArrayList<>();

    public final void addLog(FirebaseLog log) {
        Intrinsics.checkParameterIsNotNull(log, "log");
        this.logs.add(log);
        // The new entry sits at the end, so its position is size minus one after the add. For
        // example, adding to 3 logs notifies position 3.
        notifyItemInserted(this.logs.size() - 1);
    }

    public final void clearAll() {
        this.logs.clear();
        // A full refresh is needed because every position has been removed.
        notifyDataSetChanged();
    }

    public final ListCallback getCallback() {
        return this.callback;
    }

    @Override
    public int getItemCount() {
        return this.logs.size();
    }

    public final ArrayList<FirebaseLog> getLogs() {
        return this.logs;
    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        FirebaseLog firebaseLog = this.logs.get(position);
        Intrinsics.checkExpressionValueIsNotNull(firebaseLog, "logs[position]");
        holder.bindView(firebaseLog);
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false, so the parent's layout params apply but the RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_firebase_log, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "layoutInflater.inflate(R…ebase_log, parent, false)");
        return new BookmarkViewHolder(view);
    }

    public final void setCallback(ListCallback listCallback) {
        this.callback = listCallback;
    }

    public final void setLogs(ArrayList<FirebaseLog> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "value");
        // The field is never reassigned, so the list instance returned by getLogs stays the same
        // after the refill.
        CollectionsKt.assignValues(this.logs, arrayList);
        notifyDataSetChanged();
    }

    public final class BookmarkViewHolder extends RecyclerView.ViewHolder {

        @SuppressLint("SetTextI18n")
        public final void bindView(FirebaseLog log) {
            Intrinsics.checkParameterIsNotNull(log, "log");
            TextView text_date = this.itemView.findViewById(R.id.text_date);
            Intrinsics.checkExpressionValueIsNotNull(text_date, "itemView.text_date");
            // Shows day, month and two-digit year, then 24-hour hours, minutes and seconds.
            text_date.setText(TimestampHelper.INSTANCE.getDateTimeFormattedWithTimeZone(log.getTimeStamp(), "dd/MM/yy HH:mm:ss"));
            TextView text_type = this.itemView.findViewById(R.id.text_type);
            Intrinsics.checkExpressionValueIsNotNull(text_type, "itemView.text_type");
            StringBuilder typeText = new StringBuilder();
            typeText.append("Type: ");
            // The row text becomes "Type: " plus the log type; StringBuilder prints a null value
            // as "null".
            typeText.append(log.getType());
            text_type.setText(typeText.toString());
            TextView text_data = this.itemView.findViewById(R.id.text_data);
            Intrinsics.checkExpressionValueIsNotNull(text_data, "itemView.text_data");
            StringBuilder dataText = new StringBuilder();
            dataText.append("Data: ");
            dataText.append(log.getData());
            text_data.setText(dataText.toString());
            this.itemView.setOnLongClickListener(new BookmarkLongClickListener(FirebaseLogAdapter.this, log));
        }

        public BookmarkViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }

    /**
     * A single-method hook that hands a FirebaseLog to whoever holds the adapter's callback field.
     */
    public interface ListCallback {
        void onItemClicked(FirebaseLog firebaseLog);
    }
}
