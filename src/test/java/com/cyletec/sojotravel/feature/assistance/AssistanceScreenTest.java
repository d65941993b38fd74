package com.cyletec.sojotravel.feature.assistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyletec.JourneyComponent;
import com.cyletec.core.dagger.CoreComponentProviderHelper;
import com.cyletec.core.data.model.AppMode;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.internal.VibeSdkCore;
import com.cyletec.jp.standin.ShadowPlaces;
import com.cyletec.map.standin.GoogleMapStandIn;
import com.cyletec.map.standin.ShadowMapView;
import com.cyletec.assistance.AssistedJourney;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.MainActivity;
import com.cyletec.sojotravel.feature.MainPage;
import com.cyletec.sojotravel.feature.assistance.card.AssistanceNavGraphBottomSheetFragment;
import com.cyletec.sojotravel.feature.assistance.card.cardpager.CardHostFragment;
import com.cyletec.sojotravel.feature.assistance.card.cardpager.other.CardFragment;
import com.cyletec.sojotravel.feature.assistance.contextmenu.AssistanceContextDialogFragment;
import com.cyletec.sojotravel.feature.assistance.receiver.NudgeNotificationBroadcastReceiver;
import com.cyletec.sojotravel.feature.journey.JourneyDetailActivity;
import com.cyletec.standin.VibeBackendStandIn;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.joda.time.DateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The assistance screen as the program opens it: with an assisted journey running, the main
 * screen's assistance indicator opens the assistance (its header, the card pager in its bottom
 * sheet, the context menu), a card's departure opens its details, and a nudge notification leads
 * back to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowMapView.class, ShadowPlaces.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.android.gms.maps",
                "com.google.android.libraries.places.api"})
public class AssistanceScreenTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        ShadowMapView.map = new GoogleMapStandIn().map;
    }

    @After
    public void tearDown() {
        ShadowMapView.map = null;
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ((VibeBackendStandIn) ReflectionHelpers.getStaticField(StartTestApplication.class, "backend")).close();
    }

    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** The SDK's assistance picks this journey of those its bookmarks give, keeps it and announces it. */
    private static void sdkAssists(VibeJourney journey) {
        JourneyComponent sdkJourneys = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(VibeSdkCore.class, "instance"), "serviceModule");
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(sdkJourneys.getVibeContext(), "assistanceHolder"), "updateAssistance",
                ReflectionHelpers.ClassParameter.from(List.class, Collections.singletonList(journey)),
                ReflectionHelpers.ClassParameter.from(DateTime.class, DateTime.now()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The SDK assists a bookmarked journey with the user on its train; the main screen opens, its
     * map loads and the user taps its assistance indicator. Answers the assistance screen it shows.
     */
    private AssistanceFragment openRunningAssistance() {
        long now = System.currentTimeMillis();
        // the assistance is the smart mode's; the user has seen the accessibility question before
        AppModeStatus.INSTANCE.updateAppMode(AppMode.SMART, false);
        CoreComponentProviderHelper.INSTANCE.provideCoreComponent(RuntimeEnvironment.getApplication())
                .providePreferencesRepository().setHasShowAccessibilityDialog(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        sdkAssists(AssistedJourney.journey("j-assist", "Office", now));
        AssistedJourney.userOnTrain("j-assist", now);
        // the map reports it has loaded (its first zoom has ended)
        main.getNowFragment().onMapLoaded();

        View indicator = main.getNowFragment().requireView().findViewById(R.id.btn_assistance_indicator);
        await(() -> indicator.getVisibility() == View.VISIBLE);
        indicator.performClick();
        await(() -> main.getNowFragment().getChildFragmentManager().findFragmentById(R.id.fl_assistance_holder) instanceof AssistanceFragment);
        AssistanceFragment assistance = (AssistanceFragment) main.getNowFragment().getChildFragmentManager().findFragmentById(R.id.fl_assistance_holder);
        layOut(main.getWindow().getDecorView());
        return assistance;
    }

    private static CardHostFragment cards(AssistanceFragment assistance) {
        AssistanceNavGraphBottomSheetFragment sheet = (AssistanceNavGraphBottomSheetFragment)
                assistance.getChildFragmentManager().findFragmentById(R.id.fl_assistance_bottom_sheet);
        Fragment current = sheet.getCurrentBottomFragment();
        return current instanceof CardHostFragment ? (CardHostFragment) current : null;
    }

    private static View menuItem(AssistanceFragment assistance, int index) {
        assistance.requireView().findViewById(R.id.btn_context_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AssistanceContextDialogFragment menu = (AssistanceContextDialogFragment)
                assistance.getChildFragmentManager().findFragmentByTag("AssistanceContextDialogFragment");
        // the rows with a divider between each two
        return ((ViewGroup) menu.requireView().findViewById(R.id.ll_menu_item_container)).getChildAt(index * 2);
    }

    @Test
    public void runningAssistanceShowsItsHeaderCardsAndAContextMenuWhoseItemsAct() {
        AssistanceFragment assistance = openRunningAssistance();
        MainActivity main = controller.get();

        assertEquals("Office", ((TextView) assistance.requireView().findViewById(R.id.tv_arrival)).getText().toString());
        // the SDK moves on to another bookmarked journey: the header follows
        sdkAssists(AssistedJourney.journey("j-gym", "Gym", System.currentTimeMillis()));
        main.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Gym", ((TextView) assistance.requireView().findViewById(R.id.tv_arrival)).getText().toString());
        await(() -> cards(assistance) != null && ((ViewPager) cards(assistance).requireView().findViewById(R.id.vp_content)).getAdapter().getCount() == 2);
        assertTrue(((FragmentStatePagerAdapter) ((ViewPager) cards(assistance).requireView().findViewById(R.id.vp_content)).getAdapter())
                .getItem(0) instanceof CardFragment);

        // show journey overview
        TextView overview = (TextView) menuItem(assistance, 0);
        assertEquals(main.getString(R.string.assistance_context_menu_show_journey_overview), overview.getText().toString());
        overview.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JourneyDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // stop assistance asks first
        menuItem(assistance, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog stop = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(stop.isShowing());
        assertEquals(main.getString(R.string.general_stop_journey_dialog_message),
                ((TextView) stop.findViewById(android.R.id.message)).getText().toString());
        stop.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // look up another route: the assistance gives way to the planner
        menuItem(assistance, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainPage.JOURNEY_PLANNER, main.getCurrentFragmentId());
        assertFalse(assistance.isAdded());
    }

    @Test
    public void aCardsDepartureOpensItsDetails() {
        AssistanceFragment assistance = openRunningAssistance();
        await(() -> cards(assistance) != null && ((ViewPager) cards(assistance).requireView().findViewById(R.id.vp_content)).getAdapter().getCount() == 2);
        CardFragment first = (CardFragment) ((FragmentStatePagerAdapter) ((ViewPager) cards(assistance).requireView()
                .findViewById(R.id.vp_content)).getAdapter()).getItem(0);

        first.requireView().findViewById(R.id.cl_current_departure).performClick();
        AssistanceNavGraphBottomSheetFragment sheet = (AssistanceNavGraphBottomSheetFragment)
                assistance.getChildFragmentManager().findFragmentById(R.id.fl_assistance_bottom_sheet);
        await(() -> sheet.getCurrentBottomFragment() != null && sheet.getCurrentBottomFragment().getClass().getSimpleName().equals("AssistanceDetailFragment"));
        View details = sheet.getCurrentBottomFragment().requireView();

        // the train from the card, named by its stops; the assistance header gives way to it
        assertEquals("Bern " + assistance.getString(R.string.general_to) + " Zug",
                ((TextView) details.findViewById(R.id.tv_description_black)).getText().toString());
        assertEquals(View.GONE, assistance.requireView().findViewById(R.id.sl_assistance_header).getVisibility());
        // the on-time advice is a develop-build panel: this build keeps it hidden
        assertEquals(View.GONE, details.findViewById(R.id.cl_on_time_advise).getVisibility());
    }

    @Test
    public void aNudgeNotificationLeadsToTheMainScreensStopAssistanceQuestion() {
        Context app = RuntimeEnvironment.getApplication();
        // the alarm of a scheduled "not on your journey" nudge fires
        new NudgeNotificationBroadcastReceiver().onReceive(app, new Intent(app, NudgeNotificationBroadcastReceiver.class)
                .putExtra("NOTIFICATION_TITLE", "Not on your journey?").putExtra("NOTIFICATION_TEXT", "Stop the assistance")
                .putExtra("NOTIFICATION_ID", 7).putExtra("NOTIFICATION_NUDGE", "NOT_ON_JOURNEY"));
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
        assertNotNull(posted);
        Intent opened = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        controller = Robolectric.buildActivity(MainActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog stop = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(stop.isShowing());
        assertEquals(app.getString(R.string.general_stop_journey_dialog_message),
                ((TextView) stop.findViewById(android.R.id.message)).getText().toString());
    }
}
