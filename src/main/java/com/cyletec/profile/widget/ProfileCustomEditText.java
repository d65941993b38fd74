/*
 * EditText that gives up focus when Back is released before the IME handles it. Through
 * ClearableEditText, that hides the clear icon and the keyboard.
 */
package com.cyletec.profile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

public final class ProfileCustomEditText extends ClearableEditText {
    public ProfileCustomEditText(Context context) {
        super(context);
    }

    public ProfileCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileCustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP) {
            // Focus is cleared first, then the key is passed on unchanged.
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
