/*
 * Builds a navigation row with a title, content text and type indicator that can enter a loading
 * state, where a progress bar replaces the text block and indicator. Attributes configure the row
 * in the constructor. The loading flag defaults to true, so the row starts out loading and
 * disabled unless nie_loading is false. The constructor installs a click listener that passes the
 * Animatoo of navType, read at tap time, to the listener from setOnNavigationItemClickListener.
 */
package com.cyletec.sojotravel.feature.widget.compound;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyletec.core.achitecture.navigator.Animatoo;
import com.cyletec.sojotravel.R;
import com.cyletec.utils.extensions.common.ExtensionsKt;
import com.cyletec.utils.extensions.common.TypeArrayKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class NavigationInfoEntryView extends FrameLayout {

    private NavigationType navType = NavigationType.NO_ANIM;

    @Nullable
    private Function1<? super Animatoo, Unit> navItemClickListener;

    /**
     * Holds the last setLoading argument; the view's enabled state is always set to its inverse.
     */
    private boolean isLoading;

    public NavigationInfoEntryView(@NonNull final Context context, final AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_navigation_info_item, this);

        final TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NavigationInfoEntryView, 0, 0);
        try {
            final String title = attributes.getString(R.styleable.NavigationInfoEntryView_nie_title);
            // A missing or blank title hides the title view; hideTitle and setTitle change it
            // later.
            if (title == null || StringsKt.isBlank(title)) {
                ((TextView) findViewById(R.id.ctv_nav_title)).setVisibility(View.GONE);
            } else {
                setTitle(title);
            }

            final String content = attributes.getString(R.styleable.NavigationInfoEntryView_nie_content);
            if (content == null || StringsKt.isBlank(content)) {
                ((TextView) findViewById(R.id.ctv_nav_content)).setVisibility(View.GONE);
            } else {
                setContent(content);
            }
            // This runs before setNavigationType, so for NO_ANIM the indicator ends up hidden
            // whatever setLoading set for it.
            setLoading(attributes.getBoolean(R.styleable.NavigationInfoEntryView_nie_loading, true));
            setNavigationType(attributes.getInt(R.styleable.NavigationInfoEntryView_nie_navigationType, -1));

            // getColorOrNull yields a color value, which is applied directly as the filter; it is
            // applied after the type branch picks the drawable.
            final Integer navIconTintColor = TypeArrayKt.getColorOrNull(attributes, R.styleable.NavigationInfoEntryView_nie_navigationTypeTint);
            if (navIconTintColor != null) {
                ((ImageView) findViewById(R.id.image_nav_type_icon)).setColorFilter(navIconTintColor);
            }
        } finally {
            attributes.recycle();
        }
        // Calls super because the public override only forwards; replacing the listener through
        // setOnClickListener drops this behavior.
        super.setOnClickListener(v -> {
            if (navItemClickListener != null) {
                navItemClickListener.invoke(navType.getAnimatoo());
            }
        });
    }

    /**
     * Converting the attribute integer, which is -1 when absent, is left to
     * NavigationTypeKt.toNavigationType.
     */
    private void setNavigationType(final int index) {
        navType = NavigationTypeKt.toNavigationType(index);
        updateUIFollowNavigationType();
    }

    /**
     * Swapping the drawable doesn't make the indicator visible; only NO_ANIM and unmatched types
     * change visibility here.
     */
    private void updateUIFollowNavigationType() {
        switch (navType) {
            case SLIDE_RTL:
                ((ImageView) findViewById(R.id.image_nav_type_icon)).setImageResource(R.drawable.icon_navigation_chevron_right);
                break;
            case SLIDE_UP:
                ((ImageView) findViewById(R.id.image_nav_type_icon)).setImageResource(R.drawable.icon_navigation_modal);
                break;
            case NO_ANIM:
            default:
                ((ImageView) findViewById(R.id.image_nav_type_icon)).setVisibility(View.GONE);
                break;
        }
    }

    public void hideTitle() {
        ((TextView) findViewById(R.id.ctv_nav_title)).setVisibility(View.GONE);
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setContent(@NonNull final String string) {
        ((TextView) findViewById(R.id.ctv_nav_content)).setText(string);
        ((TextView) findViewById(R.id.ctv_nav_content)).setVisibility(View.VISIBLE);
    }

    /**
     * setEnabled(!loading) disables the row while loading, so taps don't reach the click listener
     * and the navigation listener is not called. The progress bar gets the loading flag while the
     * text block and indicator get its inverse, so the two sets swap visibility.
     */
    public void setLoading(final boolean loading) {
        isLoading = loading;
        setEnabled(!loading);
        ((ProgressBar) findViewById(R.id.pb_loading_content)).setVisibility(ExtensionsKt.toVisibility(isLoading));
        ((ConstraintLayout) findViewById(R.id.cl_text_content)).setVisibility(ExtensionsKt.toVisibility(!isLoading));
        ((ImageView) findViewById(R.id.image_nav_type_icon)).setVisibility(ExtensionsKt.toVisibility(!isLoading));
    }

    /**
     * Takes the enum directly, skipping the integer conversion the private overload performs.
     */
    public void setNavigationType(@NonNull final NavigationType navType) {
        this.navType = navType;
        updateUIFollowNavigationType();
    }

    public void setOnNavigationItemClickListener(@NonNull final Function1<? super Animatoo, Unit> listener) {
        this.navItemClickListener = listener;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * Undoes hideTitle, or the GONE set when the attribute was missing or blank.
     */
    public void setTitle(@NonNull final String string) {
        ((TextView) findViewById(R.id.ctv_nav_title)).setText(string);
        ((TextView) findViewById(R.id.ctv_nav_title)).setVisibility(View.VISIBLE);
    }

}
