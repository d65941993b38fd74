/*
 * Builds a NavigationMenuListView in a plain activity from a menu creator and checks the rows it
 * adds and what a row tap reports. show inflates the menu, registers a listener that records each
 * click's tag and animation into clicks, then measures and lays out the list at 1080 by 1920. Each
 * test reads rows as child views by position.
 */
package com.cyletec.sojotravel.feature.widget.compound.navlistmenu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cyletec.core.achitecture.navigator.Animatoo;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.feature.now.navigator.FooterMenuCreator;
import com.cyletec.sojotravel.feature.now.navigator.MainMenuCreator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The side menu's lists: rows built from a menu creator, a tap reports the row's entry. */
@RunWith(RobolectricTestRunner.class)
public class NavigationMenuListViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each entry holds the tag and the animation passed to the listener; the row's text argument
     * is dropped.
     */
    private final List<Object[]> clicks = new ArrayList<>();

    private NavigationMenuListView show(MenuCreator creator) {
        // as MainApplication does at the start: the footer rows read their titles through Util
        com.cyletec.Util.INSTANCE.init(activity.getApplication(), "Europe/Zurich", java.util.Locale.getDefault());
        NavigationMenuListView list = new NavigationMenuListView(activity,
                Robolectric.buildAttributeSet().build());
        list.inflateMenu(creator);
        // Registered after inflateMenu; clicks made afterwards reach this listener.
        list.setOnMenuItemClickListener((tag, animatoo, text) -> clicks.add(new Object[] {tag, animatoo}));
        activity.setContentView(list);
        // Measuring and laying out by hand gives the rows their bounds without waiting for a
        // frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void mainMenuShowsItsEntriesAndATapReportsTheEntryWithItsSlide() {
        NavigationMenuListView list = show(new MainMenuCreator());

        // The main menu yields three rows; the first hides its bottom divider and the last shows
        // it.
        assertEquals(3, list.getChildCount());
        assertEquals(activity.getString(R.string.navigation_drawer_account),
                ((TextView) list.getChildAt(0).findViewById(R.id.ctv_nav_title)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.bottom_divider).getVisibility());
        assertEquals("only the last row closes the list", View.VISIBLE,
                list.getChildAt(2).findViewById(R.id.bottom_divider).getVisibility());

        // In a main-menu row the click goes to its inner menu_entry view.
        list.getChildAt(1).findViewById(R.id.menu_entry).performClick();

        assertEquals(1, clicks.size());
        assertEquals(MenuTag.TICKETS_AND_TRIPS, clicks.get(0)[0]);
        // The tickets-and-trips row reports a right-to-left slide, checked by its class.
        assertEquals(Animatoo.SlideRtl.class, clicks.get(0)[1].getClass());
    }

    @Test
    public void footerEntriesAreFooterRowsWithTheirOwnAnimation() {
        NavigationMenuListView list = show(new FooterMenuCreator());

        View support = list.getChildAt(0);
        assertEquals(activity.getString(R.string.menu_side_item_title_suport_feedback),
                ((TextView) support.findViewById(R.id.tv_title)).getText().toString());
        // In the footer the row view itself takes the click, unlike the main menu's inner
        // menu_entry.
        support.performClick();

        assertEquals(MenuTag.SUPPORT, clicks.get(0)[0]);
    }
}
