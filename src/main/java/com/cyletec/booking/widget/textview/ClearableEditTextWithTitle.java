package com.cyletec.booking.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.cyletec.profile.widget.ClearableEditText;

/**
 * The booking's entry field (e.g. the vehicle code typed in instead of scanned): a clearable edit
 * text whose title is shown as its hint while it is empty.
 */
public class ClearableEditTextWithTitle extends ClearableEditText {

    public ClearableEditTextWithTitle(@NonNull Context context) {
        super(context);
    }

    public ClearableEditTextWithTitle(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearableEditTextWithTitle(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
