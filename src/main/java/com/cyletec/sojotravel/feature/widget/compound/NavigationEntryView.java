/*
 * Builds a tappable navigation row by inflating icon, title, subtitle, badge, reward and
 * navigation-type indicator views into this frame, then configuring them from XML attributes in
 * the constructor. The navigation type chooses the indicator drawable and the Animatoo handed to
 * the listener on each tap. The constructor installs its own click listener, which reads navType
 * at tap time, so later setNavigationType calls change what is passed. showBadge must be read
 * before the badge count is applied, because the count is ignored while it is false. Public
 * setters adjust single child views after inflation.
 */
package com.cyletec.sojotravel.feature.widget.compound;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cyletec.core.achitecture.navigator.Animatoo;
import com.cyletec.sojotravel.R;
import com.cyletec.utils.extensions.common.TypeArrayKt;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class NavigationEntryView extends FrameLayout {

    /**
     * The constructor replaces this with the attribute value, or NO_ANIM when the attribute is
     * absent or unmatched. It is read on every tap to pick the Animatoo.
     */
    private NavigationType navType = NavigationType.NO_ANIM;
    /**
     * Gate for updateBadgeCount, set only from nev_showBadge with a default of false; unless that
     * is true the badge view keeps whatever the layout defines.
     */
    private boolean showBadge;
    /**
     * Null until setOnNavigationItemClickListener is called, so taps before then do nothing.
     */
    @Nullable
    private Function1<? super Animatoo, Unit> navItemClickListener;

    public NavigationEntryView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_navigation_item, this);

        final TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.NavigationEntryView,
                0, 0);
        try {
            // A null id means no icon, so the icon view is hidden and takes no space.
            final Integer navigationIconId = TypeArrayKt.getResourceIdOrNull(attributes, R.styleable.NavigationEntryView_nev_icon);
            if (navigationIconId != null) {
                ((ImageView) findViewById(R.id.iv_icon)).setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.iv_icon)).setImageResource(navigationIconId);
            } else {
                ((ImageView) findViewById(R.id.iv_icon)).setVisibility(View.GONE);
            }

            final String title = attributes.getString(R.styleable.NavigationEntryView_nev_title);
            // Blank titles such as "   " count as absent, so the title view is hidden rather than
            // showing whitespace.
            if (title == null || StringsKt.isBlank(title)) {
                ((TextView) findViewById(R.id.ctv_nav_title)).setVisibility(View.GONE);
            } else {
                setTitle(title);
            }

            final String subTitle = attributes.getString(R.styleable.NavigationEntryView_nev_subTitle);
            if (subTitle == null || StringsKt.isBlank(subTitle)) {
                ((TextView) findViewById(R.id.ctv_nav_sub_title)).setVisibility(View.GONE);
            } else {
                setSubTitle(subTitle);
            }

            // The attribute is read as a resource id and resolved with ContextCompat.getColor, so
            // it must reference a color resource, not a literal color.
            final Integer tintColor = TypeArrayKt.getResourceIdOrNull(attributes, R.styleable.NavigationEntryView_nev_iconTint);
            if (tintColor != null) {
                ((ImageView) findViewById(R.id.iv_icon)).setColorFilter(ContextCompat.getColor(context, tintColor));
            }

            final Integer titleTextViewColor = TypeArrayKt.getResourceIdOrNull(attributes, R.styleable.NavigationEntryView_nev_titleColor);
            if (titleTextViewColor != null) {
                ((TextView) findViewById(R.id.ctv_nav_title)).setTextColor(ContextCompat.getColor(context, titleTextViewColor));
            }

            // This must run before updateBadgeCount on the next line, or the showBadge check would
            // discard the count.
            showBadge = attributes.getBoolean(R.styleable.NavigationEntryView_nev_showBadge, false);

            updateBadgeCount(attributes.getInt(R.styleable.NavigationEntryView_nev_badgeCount, 0));

            // An absent attribute yields -1, which maps to NO_ANIM and hides the type indicator.
            setNavigationType(attributes.getInt(R.styleable.NavigationEntryView_nev_navigationType, -1));
        } finally {
            attributes.recycle();
        }
        // Calls super directly because the public override only forwards. navItemClickListener is
        // read at tap time, so it may be set after construction.
        super.setOnClickListener(v -> {
            if (navItemClickListener != null) {
                navItemClickListener.invoke(navType.getAnimatoo());
            }
        });
    }

    private void setNavigationType(final int index) {
        navType = toNavigationType(index);
        updateUIFollowNavigationType();
    }

    /**
     * Returns the first constant whose index equals the argument and falls back to NO_ANIM. For
     * example, 0 gives SLIDE_RTL, 1 gives SLIDE_UP, and -1 or 7 give NO_ANIM.
     */
    @NonNull
    private NavigationType toNavigationType(final int index) {
        final NavigationType type = Arrays.stream(NavigationType.values())
                .filter(it -> it.getIndex() == index)
                .findFirst()
                .orElse(NavigationType.NO_ANIM);
        if (type != NavigationType.NO_ANIM) {
            return type;
        } else {
            return NavigationType.NO_ANIM;
        }

    }

    /**
     * Does nothing unless showBadge is true. A count of 0 or below hides the badge; 5 shows "5"
     * and 150 shows "99+".
     */
    private void updateBadgeCount(final int count) {
        if (!showBadge) {
            return;
        }

        ((TextView) findViewById(R.id.text_badge)).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.text_badge)).setText(count > 99 ? "99+" : String.valueOf(count));
    }

    /**
     * Only the NO_ANIM branch touches visibility. The other branches swap the drawable but don't
     * make the indicator visible again if it was hidden earlier.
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

    /**
     * Hides the type indicator without changing navType, so taps still pass the current type's
     * Animatoo.
     */
    public void hideNavigationIcon() {
        ((ImageView) findViewById(R.id.image_nav_type_icon)).setVisibility(View.GONE);
    }

    public void hideNavigationIconReward() {
        ((ImageView) findViewById(R.id.iv_icon_reward)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_voucher_count)).setVisibility(View.GONE);
    }

    /**
     * tintColor is a color resource id resolved against the view's context; a raw ARGB value would
     * be looked up as a resource id.
     */
    public void setNavIconTintColor(int tintColor) {
        ((ImageView) findViewById(R.id.iv_icon)).setColorFilter(ContextCompat.getColor(getContext(), tintColor));
    }

    public void setNavigationIcon(@DrawableRes int res) {
        ((ImageView) findViewById(R.id.iv_icon)).setImageResource(res);
        ((ImageView) findViewById(R.id.iv_icon)).setVisibility(View.VISIBLE);
    }

    /**
     * Shows both reward views and prints the count as its plain decimal value, with no 99+ cap as
     * the badge has.
     */
    public void setNavigationIconReward(@DrawableRes int res, int countVoucher) {
        ((ImageView) findViewById(R.id.iv_icon_reward)).setImageResource(res);
        ((ImageView) findViewById(R.id.iv_icon_reward)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_voucher_count)).setText(String.valueOf(countVoucher));
        ((TextView) findViewById(R.id.tv_voucher_count)).setVisibility(View.VISIBLE);
    }

    /**
     * Public counterpart of the index-based setter that takes the enum directly, so no conversion
     * is needed.
     */
    public void setNavigationType(@NonNull final NavigationType navType) {
        this.navType = navType;
        updateUIFollowNavigationType();
    }

    public void setOnNavigationItemClickListener(@NonNull final Function1<? super Animatoo, Unit> listener) {
        this.navItemClickListener = listener;
    }
    /**
     * Forwards to View. Calling it replaces the listener installed in the constructor, after which
     * the navigation listener no longer receives taps.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    public void setSubTitle(@NonNull final String string) {
        ((TextView) findViewById(R.id.ctv_nav_sub_title)).setText(string);
        ((TextView) findViewById(R.id.ctv_nav_sub_title)).setVisibility(View.VISIBLE);
    }

    /**
     * Also makes the title visible, undoing the GONE set when the attribute was missing or blank.
     */
    public void setTitle(@NonNull final String string) {
        ((TextView) findViewById(R.id.ctv_nav_title)).setText(string);
        ((TextView) findViewById(R.id.ctv_nav_title)).setVisibility(View.VISIBLE);
    }

    /**
     * Like setNavIconTintColor, this expects a color resource id, not a color value.
     */
    public void setTitleTextColor(int textColor) {
        ((TextView) findViewById(R.id.ctv_nav_title)).setTextColor(ContextCompat.getColor(getContext(), textColor));
    }

    /**
     * Each constant holds one Animatoo instance, shared by every view, and an index matching the
     * integer values of the navigationType attribute. The SerializedName values let Gson map JSON
     * strings to the constants.
     */
    public enum NavigationType {
        @SerializedName("no_anim")
        NO_ANIM(new Animatoo.NoAnim(), -1),
        @SerializedName("slide_rtl")
        SLIDE_RTL(new Animatoo.SlideRtl(), 0),
        @SerializedName("slide_up")
        SLIDE_UP(new Animatoo.SlideUp(), 1),
        ;

        @NonNull
        private final Animatoo animatoo;
        private final int index;

        NavigationType(@NonNull final Animatoo animatoo, final int index) {
            this.animatoo = animatoo;
            this.index = index;
        }

        @NonNull
        public Animatoo getAnimatoo() {
            return animatoo;
        }

        public int getIndex() {
            return index;
        }
    }
}
