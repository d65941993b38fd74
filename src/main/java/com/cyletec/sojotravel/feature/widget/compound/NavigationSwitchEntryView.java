/*
 * A settings-style row that inflates a layout holding an optional icon, a title, a subtitle and a
 * Switch, fills them from nse_* XML attributes, and keeps one checked flag for the whole row.
 * Changes from the Switch come back through onCheckedChanged into setChecked. setChecked stores
 * the flag, pushes it to every Checkable descendant, refreshes the drawable state so state_checked
 * selectors apply, and then calls the Kotlin callback. setCheckedIgnoreListener does the same
 * steps without the callback.
 */
package com.cyletec.sojotravel.feature.widget.compound;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;

import com.cyletec.sojotravel.R;
import com.cyletec.utils.extensions.common.TypeArrayKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NavigationSwitchEntryView extends FrameLayout implements Checkable, CompoundButton.OnCheckedChangeListener {
    public static final Companion Companion = new Companion(null);
    /**
     * Added to the row's drawable state while checked, so backgrounds and colour lists keyed on
     * state_checked follow the row.
     */
    private final static int[] CHECKED_STATE_SET = new int[]{android.R.attr.state_checked};
    private boolean currentCheckedState;
    private Function1<? super Boolean, Unit> checkedInvoker;
    /**
     * True while the callback runs. A setChecked made from inside the callback still updates the
     * state and children, but it does not call the callback again.
     */
    private boolean preventRecursive;

    public NavigationSwitchEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_navigation_switch_item, this);

        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NavigationSwitchEntryView, 0, 0);

        ((Switch) findViewById(R.id.s_view)).setOnCheckedChangeListener(this);
        try {
            // A null id means no nse_icon was given, so the image view is hidden with GONE rather
            // than left empty.
            Integer iconRes = TypeArrayKt.getResourceIdOrNull(attributes, R.styleable.NavigationSwitchEntryView_nse_icon);
            if (iconRes != null) {
                ImageView iv_icon = findViewById(R.id.iv_icon);
                iv_icon.setVisibility(VISIBLE);
                ((ImageView) findViewById(R.id.iv_icon)).setImageResource(iconRes);
            } else {
                ImageView iv_icon = findViewById(R.id.iv_icon);
                iv_icon.setVisibility(GONE);
            }

            // Colours are applied only when given, otherwise the layout's own colours stay. A
            // colour state list can react to state_checked, because setCheckedRecursive also
            // checks these CheckedTextViews.
            ColorStateList titleTextColor = attributes.getColorStateList(R.styleable.NavigationSwitchEntryView_nse_titleColor);
            if (titleTextColor != null) {
                ((CheckedTextView) findViewById(R.id.ctv_nav_title)).setTextColor(titleTextColor);
            }

            ColorStateList subTitleTextColor = attributes.getColorStateList(R.styleable.NavigationSwitchEntryView_nse_subTitleColor);
            if (subTitleTextColor != null) {
                ((CheckedTextView) findViewById(R.id.ctv_nav_sub_title)).setTextColor(subTitleTextColor);
            }

            // A title or subtitle that is absent hides its view with GONE.
            String title = attributes.getString(R.styleable.NavigationSwitchEntryView_nse_title);
            if (title != null) {
                CheckedTextView ctv_nav_title = findViewById(R.id.ctv_nav_title);
                ctv_nav_title.setText(title);
                ctv_nav_title = findViewById(R.id.ctv_nav_title);
                ctv_nav_title.setVisibility(VISIBLE);
            } else {
                CheckedTextView ctv_nav_title = findViewById(R.id.ctv_nav_title);
                ctv_nav_title.setVisibility(GONE);
            }

            String subTitle = attributes.getString(R.styleable.NavigationSwitchEntryView_nse_subTitle);
            if (subTitle != null) {
                CheckedTextView ctv_nav_sub_title = findViewById(R.id.ctv_nav_sub_title);
                ctv_nav_sub_title.setText(subTitle);
                ctv_nav_sub_title = findViewById(R.id.ctv_nav_sub_title);
                ctv_nav_sub_title.setVisibility(VISIBLE);
            } else {
                CheckedTextView ctv_nav_sub_title = findViewById(R.id.ctv_nav_sub_title);
                ctv_nav_sub_title.setVisibility(GONE);
            }

            // Runs after all child views are set up. No callback can be registered yet, so only
            // the children and the drawable state change. With the default false nothing happens,
            // since the field already starts false.
            setChecked(attributes.getBoolean(R.styleable.NavigationSwitchEntryView_nse_checked, false));
        } finally {
            // Inside finally, so the TypedArray is released even when reading an attribute throws.
            attributes.recycle();
        }
    }

    /**
     * Depth-first walk over all descendants. Setting the Switch here fires onCheckedChanged and
     * then setChecked. That nested call returns at once because currentCheckedState was assigned
     * before the walk.
     */
    private void setCheckedRecursive(ViewGroup root, boolean checked) {
        for (int i = 0, count = root.getChildCount(); i < count; i++) {
            View child = root.getChildAt(i);
            if (child instanceof Checkable) {
                // Children already in the target state are skipped, which avoids extra listener
                // calls on them.
                if (((Checkable) child).isChecked() != checked) {
                    ((Checkable) child).setChecked(checked);
                }
            }
            if (child instanceof ViewGroup) {
                setCheckedRecursive((ViewGroup) child, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return currentCheckedState;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setChecked(isChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // This equality check is what ends the loop Switch → onCheckedChanged → setChecked.
        // Without it the row would keep re-entering itself.
        if (currentCheckedState != checked) {
            currentCheckedState = checked;
            setCheckedRecursive(this, checked);
            refreshDrawableState();
            if (!preventRecursive) {
                preventRecursive = true;
                if (checkedInvoker != null) {
                    checkedInvoker.invoke(currentCheckedState);
                }
                preventRecursive = false;
            }
        }
    }

    /**
     * Uses the same steps as setChecked but without the callback. The Switch still reports the
     * change through onCheckedChanged, but by then the state already matches, so the callback is
     * not reached.
     */
    public final void setCheckedIgnoreListener(boolean checked) {
        if (currentCheckedState != checked) {
            currentCheckedState = checked;
            setCheckedRecursive(this, checked);
            refreshDrawableState();
        }
    }

    /**
     * Holds a single callback; a new one replaces the old one, and null clears it.
     */
    public final void setOnCheckedChangeListener(Function1<? super Boolean, Unit> checkedInvoker) {
        this.checkedInvoker = checkedInvoker;
    }

    @Override
    public void toggle() {
        // Goes through setChecked, so a toggle does notify the callback.
        setChecked(!currentCheckedState);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
