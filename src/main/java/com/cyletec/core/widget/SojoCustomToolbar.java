/*
 * Builds a toolbar widget by inflating a fixed layout into this FrameLayout and then configuring
 * the inner Toolbar, the title TextView, the root ConstraintLayout and a divider view from styled
 * attributes, all in the constructor. Attribute values come from the XML first, then from the
 * theme's sojoCustomToolbarStyle attribute, then from the SojoCustomToolbarStyle style. By default
 * a navigation click calls onBackPressed on the hosting Activity. The public methods change the
 * title, menu and listeners later, looking up each child view by id on every call.
 */
package com.cyletec.core.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.cyletec.core.R;
import com.cyletec.utils.extensions.common.TypeArrayKt;

/** @see R.layout#layout_custom_toolbar for XML layout */
public final class SojoCustomToolbar extends FrameLayout {

    /**
     * Tint for nav icon
     *
     * @see R.styleable#SojoCustomToolbar_toolbar_navIconTintColor
     */
    private Integer navIconTintColor;

    /**
     * Tint for menu item icons
     *
     * @see R.styleable#SojoCustomToolbar_toolbar_menuItemTintColor
     */
    private Integer menuItemTintColor;

    public SojoCustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflation has to run before any findViewById call below, because every child view used
        // in this class comes from this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_custom_toolbar, this);

        // Attributes
        final TypedArray attributes =
                context.getTheme()
                        .obtainStyledAttributes(
                                attrs,
                                R.styleable.SojoCustomToolbar,
                                R.attr.sojoCustomToolbarStyle,
                                R.style.SojoCustomToolbarStyle);

        // The try/finally recycles the TypedArray even if a lookup throws partway through.
        try {
            // Nav icon tint
            navIconTintColor =
                    TypeArrayKt.getColorOrNull(
                            attributes, R.styleable.SojoCustomToolbar_toolbar_navIconTintColor);

            // Menu item icons tint
            menuItemTintColor =
                    TypeArrayKt.getColorOrNull(
                            attributes, R.styleable.SojoCustomToolbar_toolbar_menuItemTintColor);

            // Nav icon
            final int navIconRes =
                    attributes.getResourceId(
                            R.styleable.SojoCustomToolbar_toolbar_navIcon,
                            R.drawable.ic_nav_arrow_back);
            // Without the attribute the icon defaults to ic_nav_arrow_back. mutate gives this
            // toolbar its own drawable state, so the setTint below does not change other users of
            // the same drawable resource.
            final Drawable navIcon = ContextCompat.getDrawable(context, navIconRes);
            ((Toolbar) findViewById(R.id.toolbar))
                    .setNavigationIcon(navIcon != null ? navIcon.mutate() : null);
            // The tint is applied to the icon read back from the Toolbar. If no drawable was
            // resolved, the icon is null and no tint is applied.
            final Integer navIconTintColor = this.navIconTintColor;
            if (navIconTintColor != null) {
                Integer num = navIconTintColor;
                int intValue = num.intValue();
                Drawable navigationIcon =
                        ((Toolbar) findViewById(R.id.toolbar)).getNavigationIcon();
                if (navigationIcon != null) {
                    navigationIcon.setTint(intValue);
                }
            }

            // Title
            final String title =
                    attributes.getString(R.styleable.SojoCustomToolbar_toolbar_title);
            ((TextView) findViewById(R.id.toolbar_title)).setText(title);

            // Text style
            final int textStyle =
                    attributes.getInt(R.styleable.SojoCustomToolbar_toolbar_textStyle, 0);
            ((TextView) findViewById(R.id.toolbar_title))
                    .setTypeface(
                            ((TextView) findViewById(R.id.toolbar_title)).getTypeface(),
                            textStyle);

            // Text color
            final Integer textColor =
                    TypeArrayKt.getColorOrNull(
                            attributes, R.styleable.SojoCustomToolbar_toolbar_textColor);
            // When no text colour attribute is set, the title keeps the colour from the layout.
            if (textColor != null) {
                ((TextView) findViewById(R.id.toolbar_title)).setTextColor(textColor.intValue());
            }

            // Text ALL CAP
            final boolean textAllCaps =
                    attributes.getBoolean(
                            R.styleable.SojoCustomToolbar_toolbar_textAllCap, false);
            ((TextView) findViewById(R.id.toolbar_title)).setAllCaps(textAllCaps);

            // Background color
            final Integer backgroundColor =
                    TypeArrayKt.getColorOrNull(
                            attributes, R.styleable.SojoCustomToolbar_toolbar_backgroundColor);
            if (backgroundColor != null) {
                ((ConstraintLayout) findViewById(R.id.cl_root))
                        .setBackgroundColor(backgroundColor.intValue());
            }

            // Menu
            final Integer menuRes =
                    TypeArrayKt.getResourceIdOrNull(
                            attributes, R.styleable.SojoCustomToolbar_toolbar_menuRes);
            // The menu is inflated before the tint loop below so the loop can see its items. With
            // no menu resource the loop finds a size of 0 and does nothing.
            if (menuRes != null) {
                ((Toolbar) findViewById(R.id.toolbar)).inflateMenu(menuRes.intValue());
            }
            // Tinting happens once, here. Items added to the menu later, for example through
            // getMenu, are not tinted.
            final Integer menuItemTintColor = this.menuItemTintColor;
            if (menuItemTintColor != null) {
                int tintColor = menuItemTintColor.intValue();
                final Menu rootMenu = ((Toolbar) findViewById(R.id.toolbar)).getMenu();
                int itemCount = rootMenu.size();
                // Only top-level items are visited, so icons of items inside submenus keep their
                // original colour.
                for (int i = 0; i < itemCount; i++) {
                    final MenuItem item =
                            ((Toolbar) findViewById(R.id.toolbar)).getMenu().getItem(i);
                    Drawable icon = item != null ? item.getIcon() : null;
                    if (icon != null) {
                        // Each icon is mutated before tinting so that a drawable shared with other
                        // screens is not recoloured. The mutated icon is then set back on the
                        // item.
                        icon = icon.mutate();
                        icon.setTint(tintColor);
                        item.setIcon(icon);
                    }
                }
            }

            // Show divider
            final boolean showDivider =
                    attributes.getBoolean(
                            R.styleable.SojoCustomToolbar_toolbar_show_divider, false);
            // The divider is hidden by default because the attribute falls back to false. GONE
            // also removes the space it would take in the layout.
            if (showDivider) {
                findViewById(R.id.v_toolbar_divider).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.v_toolbar_divider).setVisibility(View.GONE);
            }

        } finally {
            // Recycling must come after the last read, since the TypedArray cannot be used after
            // recycle.
            attributes.recycle();
        }

        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // If the view was created with a context that is not an Activity, a
                        // navigation click does nothing. setNavIconClickListener replaces this
                        // default handler entirely.
                        if (context instanceof Activity) {
                            ((Activity) context).onBackPressed();
                        }
                    }
                });
    }

    /** Disable nav icon */
    public final void disableNavIcon() {
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationIcon(null);
    }

    /** Hide menu items */
    public final void hideMenuItems() {
        // Hidden items stay in the menu, so calling setVisible(true) on an item shows it again.
        // Items inside submenus are not touched.
        final Menu rootMenu = ((Toolbar) findViewById(R.id.toolbar)).getMenu();

        int itemCount = rootMenu.size();
        for (int i = 0; i < itemCount; i++) {
            final MenuItem item = rootMenu.getItem(i);
            item.setVisible(false);
        }
    }

    /**
     * Set nav icon click listener
     *
     * @param v OnClickListener to be set as the nav icon click listener.
     */
    public final void setNavIconClickListener(View.OnClickListener v) {
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v);
    }

    /**
     * Set menu item click listener
     *
     * @param listener [Toolbar.OnMenuItemClickListener] to be set as the menu item click listener.
     */
    public final void setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener listener) {
        ((Toolbar) findViewById(R.id.toolbar)).setOnMenuItemClickListener(listener);
    }

    /**
     * Enable/disable text to be ALL CAPS.
     *
     * @param allCaps Whether to all caps the text or not.
     */
    public final void setTextAllCaps(boolean allCaps) {
        ((TextView) findViewById(R.id.toolbar_title)).setAllCaps(allCaps);
    }

    /**
     * Set toolbar title.
     *
     * @param title The text to be set as the title.
     */
    public final void setTitle(String title) {
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
    }
}
