/*
 * Handles a long press on one row by passing that row's FirebaseLog to the adapter's current
 * callback. It returns false whether or not a callback is set, so the press is never reported as
 * consumed.
 */
package com.cyletec.sojotravel.feature.debug.firebaselog;

import android.view.View;

import com.cyletec.core.data.persistence.entity.FirebaseLog;

final class BookmarkLongClickListener implements View.OnLongClickListener {
    final FirebaseLogAdapter adapter;
    final FirebaseLog log;

    BookmarkLongClickListener(FirebaseLogAdapter firebaseLogAdapter, FirebaseLog firebaseLog) {
        this.adapter = firebaseLogAdapter;
        this.log = firebaseLog;
    }

    @Override
    public final boolean onLongClick(View it) {
        // The callback is read when the press happens, so a callback set on the adapter after
        // binding still receives it.
        FirebaseLogAdapter.ListCallback callback = this.adapter.getCallback();
        if (callback == null) {
            return false;
        }
        callback.onItemClicked(this.log);
        return false;
    }
}
