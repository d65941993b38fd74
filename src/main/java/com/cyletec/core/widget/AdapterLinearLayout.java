package com.cyletec.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * LinearLayout whose rows come from an {@link Adapter}, for short lists that are laid out in full
 * (no scrolling, no recycling beyond the rows already present). Existing rows are handed back to
 * the adapter as convertView on every refresh.
 */
public class AdapterLinearLayout extends LinearLayout {

    private Adapter adapter;

    public AdapterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.layout = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.layout = this;
        }
        populate();
    }

    private void populate() {
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            View convertView = i < getChildCount() ? getChildAt(i) : null;
            View view = adapter.getView(i, convertView, this);
            if (view != convertView) {
                if (convertView != null) {
                    removeViewAt(i);
                }
                addView(view, i);
            }
        }
        if (getChildCount() > count) {
            removeViews(count, getChildCount() - count);
        }
    }

    /**
     * Supplies the rows of an {@link AdapterLinearLayout}.
     */
    public abstract static class Adapter {

        private AdapterLinearLayout layout;

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        /**
         * Rebuilds the rows of the layout this adapter is set on; does nothing before that.
         */
        public void notifyDataSetChanged() {
            if (layout != null) {
                layout.populate();
            }
        }
    }
}
