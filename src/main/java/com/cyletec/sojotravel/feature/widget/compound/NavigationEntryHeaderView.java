/*
 * Builds a header row by inflating a title layout into this frame and configuring its text view
 * from XML attributes. The title is shown only when nehv_text is set, and its color changes only
 * when nehv_textColor resolves to something other than -1; setTitle can later set the text and
 * show it again.
 */
package com.cyletec.sojotravel.feature.widget.compound;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyletec.sojotravel.R;

public final class NavigationEntryHeaderView extends FrameLayout {
    public NavigationEntryHeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        LayoutInflater.from(context).inflate(R.layout.layout_navigation_header_item, this);

        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attributeSet,
                R.styleable.NavigationEntryHeaderView,
                0, 0);
        // The try/finally recycles the TypedArray even if reading an attribute throws, since it
        // must not be used after recycle.
        try {
            String title = attributes.getString(R.styleable.NavigationEntryHeaderView_nehv_text);
            if (title != null) {
                ((TextView) findViewById(R.id.text_title)).setText(title);
                ((TextView) findViewById(R.id.text_title)).setVisibility(View.VISIBLE);
            } else {
                ((TextView) findViewById(R.id.text_title)).setVisibility(View.GONE);
            }

            // -1 is the default returned when the attribute is absent, so in that case the
            // layout's own color stays.
            int textColor = attributes.getColor(R.styleable.NavigationEntryHeaderView_nehv_textColor, -1);
            if (textColor != -1) {
                ((TextView) findViewById(R.id.text_title)).setTextColor(textColor);
            }
        } finally {
            attributes.recycle();
        }
    }

    /**
     * Also forces the title visible, undoing the GONE the constructor sets when no text attribute
     * was given.
     */
    public void setTitle(@NonNull String string) {
        ((TextView) findViewById(R.id.text_title)).setText(string);
        ((TextView) findViewById(R.id.text_title)).setVisibility(View.VISIBLE);
    }

}
