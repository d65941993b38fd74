/*
 * Turns an EditText into a field with a clear icon in the right (or left) compound-drawable slot.
 * The icon shows only while the field is focused and holds text. The view registers itself as its
 * own touch, focus and text listener, so the public listener setters only store delegates, which
 * are called after its own handling. setClearIconVisible swaps the icon in and out, and onTouch
 * clears the text when a touch is released over the icon.
 */
package com.cyletec.profile.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.cyletec.core.widget.TextWatcherAdapter;
import com.cyletec.profile.R;
import com.cyletec.utils.extensions.common.DeviceKt;

/**
 * A class, that derives on the EditText view and allows to display a clear icon to the right of the EditText view to
 * clear all text in the EditText.
 */
public class ClearableEditText extends AppCompatEditText implements View.OnTouchListener, View.OnFocusChangeListener,
        TextWatcherAdapter.TextWatcherListener {

    @NonNull
    private Location location = Location.RIGHT;

    /**
     * The drawable already in the chosen slot when initIcon ran, otherwise icon_text_clear.
     */
    @Nullable
    private Drawable iconDrawable;
    @Nullable
    private OnTouchListener onTouchListener;
    @Nullable
    private OnFocusChangeListener focusChangeListener;
    @Nullable
    private Listener listener;

    public ClearableEditText(@NonNull Context context) {
        super(context);
        init();
    }

    public ClearableEditText(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A null result means hidden, because setClearIconVisible puts null into this slot to hide the
     * icon.
     */
    private Drawable getDisplayedDrawable() {
        return (location != null) ? getCompoundDrawables()[location.getIdx$profile_switzerlandRelease()] : null;
    }

    /**
     * Registers through super because the overriding setters below only store delegates.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcherAdapter(this, this));
        initIcon();
        setClearIconVisible(false);
    }

    /**
     * The location check covers a call that arrives during superclass construction, before field
     * initializers have run.
     */
    private void initIcon() {
        if (location != null) {
            iconDrawable = getCompoundDrawables()[location.getIdx$profile_switzerlandRelease()];
        }
        if (iconDrawable == null) {
            iconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_text_clear);
        }

        //noinspection ConstantConditions
        iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(),
                iconDrawable.getIntrinsicHeight());
        // Keeps the icon inside the vertical padding; for example, padding 8 + icon 24 + padding 8
        // gives a minimum of 40 px.
        final int minHeight =
                getPaddingTop() + iconDrawable.getIntrinsicHeight() + getPaddingBottom();
        if (getSuggestedMinimumHeight() < minHeight) {
            setMinimumHeight(minHeight);
        }
    }

    /**
     * Any drawable in the slot counts as visible. Calling super skips initIcon, which after hiding
     * would find the slot empty and fall back to icon_text_clear.
     */
    private void setClearIconVisible(boolean visible) {
        boolean wasVisible = getDisplayedDrawable() != null;
        if (visible != wasVisible) {
            Drawable x = visible ? iconDrawable : null;
            super.setCompoundDrawables(
                    location == Location.LEFT ? x : getCompoundDrawables()[0],
                    getCompoundDrawables()[1],
                    location != Location.RIGHT ? getCompoundDrawables()[2] : x,
                    getCompoundDrawables()[3]);
        }
    }

    /**
     * On focus, the caret moves to the end and the icon appears only for non-empty text. On blur,
     * the icon and keyboard are hidden. The delegate is told last.
     */
    @Override
    public void onFocusChange(@NonNull View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(String.valueOf(this.getText()).length() > 0);
            Editable text = this.getText();
            if (text != null) {
                this.setSelection(text.length());
            }
            DeviceKt.showKeyboard(this);
        } else {
            setClearIconVisible(false);
            DeviceKt.hideKeyboard(this);
        }
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    /**
     * Text changed while the field is unfocused never shows the icon.
     */
    @Override
    public void onTextChanged(@NonNull EditText view, @NonNull String text) {
        if (isFocused()) {
            setClearIconVisible(text.length() > 0);
        }
    }

    /**
     * The hit area spans the full height. For RIGHT it runs from width − icon − right padding to
     * the edge, so width 300, icon 24 and padding 16 give x 260–300.
     */
    @Override
    public boolean onTouch(@NonNull View view, @NonNull MotionEvent event) {
        final Drawable x = getDisplayedDrawable();
        if (x != null) {
            int clearButtonStart;
            int clearButtonEnd;
            boolean isClearButtonClicked = false;

            int touchX = (int) event.getX();
            int touchY = (int) event.getY();

            if (location == Location.LEFT) {
                clearButtonEnd = iconDrawable.getIntrinsicWidth() + getPaddingLeft();
                clearButtonStart = 0;
            } else {
                clearButtonEnd = getWidth();
                clearButtonStart = (clearButtonEnd - iconDrawable.getIntrinsicWidth() - getPaddingRight());
            }

            if (clearButtonStart <= touchX &&
                    clearButtonEnd >= touchX &&
                    touchY >= 0 && touchY <= (getBottom() - getTop())) {
                isClearButtonClicked = true;
            }
            // Every event in the area is consumed, but the text is cleared only on ACTION_UP.
            if (isClearButtonClicked) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                    if (listener != null) {
                        listener.didClearText();
                    }
                }
                return true;
            }
        }
        // When there is no delegate, returning false lets normal EditText touch handling run.
        return this.onTouchListener != null && this.onTouchListener.onTouch(view, event);
    }

    /**
     * Re-picks the icon from whatever drawable the new set places in the chosen slot.
     */
    @Override
    public void setCompoundDrawables(@Nullable Drawable left,
                                     @Nullable Drawable top,
                                     @Nullable Drawable right,
                                     @Nullable Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        initIcon();
    }

    /**
     * Keeps this view as the real listener so the icon and keyboard handling still run.
     */
    @Override
    public void setOnFocusChangeListener(@NonNull OnFocusChangeListener onFocusChangeListener) {
        focusChangeListener = onFocusChangeListener;
    }

    @Override
    public void setOnTouchListener(@NonNull OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    /**
     * A location of the clear icon
     */
    public enum Location {
        /**
         * An icon on a left hand side
         */
        LEFT(0),
        /**
         * An icon on a right hand side
         */
        RIGHT(2);

        /**
         * Index into the left, top, right, bottom array returned by getCompoundDrawables.
         */
        private final int idx;

        Location(int idx) {
            this.idx = idx;
        }

        public final int getIdx$profile_switzerlandRelease() {
            return idx;
        }
    }

    /**
     * A listener that listens to the events of the editor
     */
    public interface Listener {
        /**
         * Invoked when text was cleared in the editor
         */
        void didClearText();
    }
}
