/*
 * RecyclerView whose onTouchEvent always returns false, so it never consumes touches of its own.
 * The three constructors only forward to the superclass.
 */
package com.cyletec.sojotravel.feature.widget.recyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class DisabledRecyclerView extends RecyclerView {

    public DisabledRecyclerView(@NonNull Context context) {
        super(context);
    }

    public DisabledRecyclerView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    public DisabledRecyclerView(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent e) {
        // Returning false reports the event as unhandled, so it goes back up to the parent and the
        // superclass touch handling that drives drag scrolling never runs.
        return false;
    }
}
