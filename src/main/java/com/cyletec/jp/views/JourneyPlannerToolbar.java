/*
 * Inflates a toolbar layout into this RelativeLayout and sets it up from XML attributes: left and
 * right icons, title text, title caps, and whether a branding block shows. Tapping the logo opens
 * a website taken from a string resource, but only when some activity can handle the view intent.
 * Attribute values are only the starting state: the public methods later change the same child
 * views, looked up by id each time. Icons are hidden with INVISIBLE rather than GONE, so they keep
 * their space in the layout.
 */
package com.cyletec.jp.views;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.cyletec.jp.R;
import com.cyletec.jp.extensions.ViewKt;

import java.util.List;

/**
 * Custom [Toolbar] which supports two icons:
 * - The left icon
 * - The right icon, which can be hidden
 * @param context from the caller
 * @param attributeSet from xml defined attributes
 */
public final class JourneyPlannerToolbar extends RelativeLayout {

    public JourneyPlannerToolbar(@NonNull final Context context, @NonNull AttributeSet attributeSet) {
        super(context, attributeSet);

        // Attaching to this view makes the inflated children its own, which is why every
        // findViewById below and in the setters resolves.
        LayoutInflater.from(context).inflate(R.layout.layout_toolbar, this, true);

        // Define the logo click action to open the website, if an app can handle it
        ((ImageView) findViewById(R.id.iv_logo)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(context.getString(R.string.jp_ubique_website)));
                PackageManager manager = context.getPackageManager();
                // An empty result means no activity can open the link; startActivity would then
                // throw ActivityNotFoundException, so the tap does nothing instead.
                List<ResolveInfo> activities = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (activities.size() > 0) {
                    context.startActivity(intent);
                }
            }
        });

        // Both icons pass through the shared helper before their images and visibility are set
        // from attributes.
        ViewKt.updateCommonMenuTop((ImageView) findViewById(R.id.iv_jp_toolbar_icon_left));
        ViewKt.updateCommonMenuTop((ImageView) findViewById(R.id.iv_jp_toolbar_icon_right));

        // Both default style arguments are 0, so values come only from the XML attributes and the
        // theme.
        TypedArray typedArray =
                context.getTheme()
                        .obtainStyledAttributes(attributeSet, R.styleable.JourneyPlannerToolbar, 0, 0);

        try {
            // The edit icon is used when the XML gives no left icon.
            final int iconLeftResource = typedArray.getResourceId(
                    R.styleable.JourneyPlannerToolbar_toolbar_icon_left, R.drawable.jp_icon_nav_edit);
            ((ImageView) findViewById(R.id.iv_jp_toolbar_icon_left)).setImageResource(iconLeftResource);

            // The map icon is used when the XML gives no right icon.
            final int iconRightResource = typedArray.getResourceId(
                    R.styleable.JourneyPlannerToolbar_toolbar_icon_right, R.drawable.jp_icon_nav_map);
            ((ImageView) findViewById(R.id.iv_jp_toolbar_icon_right)).setImageResource(iconRightResource);

            // With no title attribute this is null, which leaves the title empty.
            String textTitle = typedArray.getString(R.styleable.JourneyPlannerToolbar_toolbar_title);
            ((TextView) findViewById(R.id.tv_jp_toolbar_title)).setText(textTitle);

            // The title is shown in capitals unless the XML sets this to false.
            boolean allCaps = typedArray.getBoolean(R.styleable.JourneyPlannerToolbar_tool_bar_textAllCaps, true);
            ((TextView) findViewById(R.id.tv_jp_toolbar_title)).setAllCaps(allCaps);

            // Branding is hidden by default; GONE also frees its space.
            boolean showBranding = typedArray.getBoolean(R.styleable.JourneyPlannerToolbar_show_ubique, false);
            ((LinearLayout) findViewById(R.id.ll_ubique)).setVisibility(showBranding ? VISIBLE : GONE);
        } finally {
            // Recycling in finally returns the array even if a lookup throws; it must not be read
            // after this.
            typedArray.recycle();
        }
    }

    /**
     * Overwrites the title from the XML attribute.
     */
    public final void setToolbarTitle(@NonNull String title) {
        ((TextView) findViewById(R.id.tv_jp_toolbar_title)).setText(title);
    }

    /**
     * INVISIBLE keeps the icon's space, so the title does not move when the icon is hidden.
     */
    public final void shouldShowLeftIcon(boolean show) {
        ((ImageView) findViewById(R.id.iv_jp_toolbar_icon_left)).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public final void shouldShowRightIcon(boolean show) {
        ((ImageView) findViewById(R.id.iv_jp_toolbar_icon_right)).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The enabled flag blocks clicks, and the alpha change shows that state, so the two always
     * change together.
     */
    public final void setToolbarIconLeftEnabled(boolean enabled) {
        ((ImageView) findViewById(R.id.iv_jp_toolbar_icon_left)).setEnabled(enabled);
        if (!enabled) {
            com.cyletec.utils.extensions.common.ViewKt.disableAlpha((ImageView) findViewById(R.id.iv_jp_toolbar_icon_left));
        } else {
            com.cyletec.utils.extensions.common.ViewKt.normalAlpha((ImageView) findViewById(R.id.iv_jp_toolbar_icon_left));
        }
    }

    /**
     * Same as the left icon: enabled state and alpha are switched together.
     */
    public final void setToolbarIconRightEnabled(boolean enabled) {
        ((ImageView) findViewById(R.id.iv_jp_toolbar_icon_right)).setEnabled(enabled);
        if (!enabled) {
            com.cyletec.utils.extensions.common.ViewKt.disableAlpha((ImageView) findViewById(R.id.iv_jp_toolbar_icon_right));
        } else {
            com.cyletec.utils.extensions.common.ViewKt.normalAlpha((ImageView) findViewById(R.id.iv_jp_toolbar_icon_right));
        }
    }

    /**
     * Replaces the icon chosen from the XML attribute or the default.
     */
    public final void setIconLeft(@DrawableRes int resource) {
        ((ImageView) findViewById(R.id.iv_jp_toolbar_icon_left)).setImageResource(resource);
    }

    public final void setIconRight(@DrawableRes int resource) {
        ((ImageView) findViewById(R.id.iv_jp_toolbar_icon_right)).setImageResource(resource);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public final void setIconLeftClickListener(@NonNull OnClickListener listener) {
        ((ImageView) findViewById(R.id.iv_jp_toolbar_icon_left)).setOnClickListener(listener);
    }

    public final void setIconRightClickListener(@NonNull OnClickListener listener) {
        ((ImageView) findViewById(R.id.iv_jp_toolbar_icon_right)).setOnClickListener(listener);
    }
}
