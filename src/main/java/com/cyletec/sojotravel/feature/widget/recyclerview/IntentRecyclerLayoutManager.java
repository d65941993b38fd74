/*
 * Vertical, non-reversed LinearLayoutManager whose vertical scrolling is decided by a flag instead
 * of always being allowed.
 */
package com.cyletec.sojotravel.feature.widget.recyclerview;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class IntentRecyclerLayoutManager extends LinearLayoutManager {

    /**
     * Starts true, and nothing here changes it, so vertical scrolling stays on.
     */
    private boolean canScrollVertically = true;

    public IntentRecyclerLayoutManager(@NonNull Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    @Override
    public boolean canScrollVertically() {
        return canScrollVertically;
    }
}
