/*
 * Turns the three-method TextWatcher into a single callback. Only onTextChanged is forwarded,
 * passing the bound EditText and the current text as a String. The before and after hooks do
 * nothing.
 */
package com.cyletec.core.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class TextWatcherAdapter implements TextWatcher {

    private final EditText view;
    private final TextWatcherListener listener;

    public TextWatcherAdapter(EditText view, TextWatcherListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The EditText given at construction is passed along, so one listener can serve several
        // fields.
        listener.onTextChanged(view, s.toString());
    }

    public interface TextWatcherListener {
        void onTextChanged(EditText view, String newText);
    }
}
