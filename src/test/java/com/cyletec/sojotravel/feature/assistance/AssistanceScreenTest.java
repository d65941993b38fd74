package com.cyletec.sojotravel.feature.assistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyletec.booking.standin.ShadowFusedLocationProviderClient;
import com.cyletec.booking.standin.ShadowSettingsClient;
import com.cyletec.jp.PlannerSteps;
import com.cyletec.jp.standin.ShadowPlaces;
import com.cyletec.map.standin.GoogleMapStandIn;
import com.cyletec.map.standin.ShadowMapView;
import com.cyletec.model.domain.assistance.AssistanceState;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.MainActivity;
import com.cyletec.sojotravel.feature.MainPage;
import com.cyletec.sojotravel.feature.MainScreenStart;
import com.cyletec.sojotravel.feature.assistance.card.AssistanceNavGraphBottomSheetFragment;
import com.cyletec.sojotravel.feature.assistance.card.cardpager.CardHostFragment;
import com.cyletec.sojotravel.feature.assistance.card.cardpager.other.CardFragment;
import com.cyletec.sojotravel.feature.assistance.contextmenu.AssistanceContextDialogFragment;
import com.cyletec.sojotravel.feature.assistance.receiver.NudgeNotificationBroadcastReceiver;
import com.cyletec.sojotravel.feature.journey.JourneyDetailActivity;
import com.cyletec.vibe.VibeSdk;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The assistance as the program starts it: a signed-in user in smart mode plans a journey from the
 * main screen's place search, opens it and taps "Start journey"; the SDK bookmarks it (backend
 * stand-in) and assists it: the main screen shows the assistance (its header, the card pager in its
 * bottom sheet, the context menu) and its scheduled nudges become notifications; those of a journey
 * replaced or stopped are no longer scheduled.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowMapView.class, ShadowPlaces.class,
                ShadowFusedLocationProviderClient.class, ShadowSettingsClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location",
                "com.google.android.gms.maps", "com.google.android.libraries.places.api"})
public class AssistanceScreenTest {
    private static final long MINUTE = 60_000L;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private PlannerSteps planner;

    @After
    public void tearDown() {
        MainScreenStart.closeScreens();
        ShadowMapView.map = null;
        MainScreenStart.backend().close();
    }

    /** A smart-mode user at Bern station opens the main screen and plans Bern -> Zürich (stations the routing knows). */
    private void planBernToZurich() {
        MainScreenStart.backend().addStop("8507000", "Bern", 46.949, 7.439);
        MainScreenStart.backend().addStop("8503000", "Zürich HB", 47.3779, 8.5403);
        MainScreenStart.locateDevice(46.949, 7.439);
        MainScreenStart.smartModeUser("+41790000019");
        controller = MainScreenStart.start(new GoogleMapStandIn());
        main = controller.get();
        planner = new PlannerSteps(main).open();
        planner.plan("Bern", "Zürich");
    }

    /** The assistance the main screen shows, or null. */
    private AssistanceFragment assistance() {
        Fragment shown = main.getNowFragment().getChildFragmentManager().findFragmentById(R.id.fl_assistance_holder);
        return shown instanceof AssistanceFragment && shown.isResumed() ? (AssistanceFragment) shown : null;
    }

    /** The journey the SDK assists, or null. */
    private static VibeJourney assisted() {
        AssistanceState state = VibeSdk.getInstance().getContext().getAssistanceState();
        return state == null ? null : state.getActiveJourney();
    }

    /** Opens the journey of the results row (0 leaves now, 1 half an hour later) and taps "Start journey". */
    private void startJourney(int row) {
        planner.openJourney(row).requireView().findViewById(R.id.btn_start_journey).performClick();
        MainScreenStart.frames(500);
    }

    private static CardHostFragment cards(AssistanceFragment assistance) {
        AssistanceNavGraphBottomSheetFragment sheet = (AssistanceNavGraphBottomSheetFragment)
                assistance.getChildFragmentManager().findFragmentById(R.id.fl_assistance_bottom_sheet);
        Fragment current = sheet.getCurrentBottomFragment();
        return current instanceof CardHostFragment && current.getView() != null ? (CardHostFragment) current : null;
    }

    private static ViewPager pager(AssistanceFragment assistance) {
        return cards(assistance).requireView().findViewById(R.id.vp_content);
    }

    /** Whether the main screen shows the assistance with its cards. */
    private boolean showsCards() {
        return assistance() != null && cards(assistance()) != null && pager(assistance()).getAdapter().getCount() > 0;
    }

    /** The trigger times of the nudge notifications' scheduled alarms. */
    private List<Long> nudgeAlarms() {
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        return shadowOf(alarms).getScheduledAlarms().stream().filter(a -> a.operation != null && NudgeNotificationBroadcastReceiver.class
                .getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
                .map(ShadowAlarmManager.ScheduledAlarm::getTriggerAtMs).collect(Collectors.toList());
    }

    private View menuItem(int index) {
        assistance().requireView().findViewById(R.id.btn_context_menu).performClick();
        MainScreenStart.frames(100);
        AssistanceContextDialogFragment menu = (AssistanceContextDialogFragment)
                assistance().getChildFragmentManager().findFragmentByTag("AssistanceContextDialogFragment");
        // the rows with a divider between each two
        return ((ViewGroup) menu.requireView().findViewById(R.id.ll_menu_item_container)).getChildAt(index * 2);
    }

    @Test
    public void startJourneyOnAJourneysDetailStartsItsAssistanceASecondOneReplacesItAndItsMenuStopsIt() {
        planBernToZurich();
        long now = System.currentTimeMillis();

        // the journey leaving now
        startJourney(0);
        MainScreenStart.await(this::showsCards);
        MainScreenStart.frames(1000);
        MainScreenStart.png(main, "assistance");
        assertTrue(MainScreenStart.backend().received().stream()
                .anyMatch(r -> "POST".equals(r.method) && "/v1/bookmarks/journeys".equals(r.path)));
        assertTrue(assisted().getDepartureTimestampPlanned() - now < 5 * MINUTE);
        assertEquals("Zürich", ((TextView) assistance().requireView().findViewById(R.id.tv_arrival)).getText().toString());
        assertTrue(((FragmentStatePagerAdapter) pager(assistance()).getAdapter()).getItem(0) instanceof CardFragment);

        // looking up another route gives way to the planner; the journey leaving in half an hour
        // needs the user's word to replace the one assisted (only one is)
        menuItem(1).performClick();
        MainScreenStart.frames(500);
        assertEquals(MainPage.JOURNEY_PLANNER, main.getCurrentFragmentId());
        planner.shown().plan("Bern", "Zürich");
        startJourney(1);
        AlertDialog replace = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.general_bookmark_only_one_journey_message),
                ((TextView) replace.findViewById(android.R.id.message)).getText().toString());
        replace.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreenStart.await(() -> assisted() != null && assisted().getDepartureTimestampPlanned() - now > 25 * MINUTE
                && showsCards());
        MainScreenStart.frames(1000);
        MainScreenStart.png(main, "assistance-in-half-an-hour");
        assertTrue(MainScreenStart.backend().received().stream()
                .anyMatch(r -> "DELETE".equals(r.method) && r.path.startsWith("/v1/bookmarks/journeys/")));
        // the replaced journey's stop is counted from its start: within three minutes, premature
        MainScreenStart.await(() -> MainScreenStart.backend().analyticsHits().stream()
                .anyMatch(hit -> hit.getOrDefault("events", "").contains("\"premature\":\"true\"")));
        // the nudges left are the assisted journey's (from five minutes before it leaves), not the replaced one's
        long leaves = assisted().getDepartureTimestampPlanned();
        assertFalse(nudgeAlarms().isEmpty());
        assertTrue(nudgeAlarms().toString(), nudgeAlarms().stream().allMatch(at -> at >= leaves - 5 * MINUTE));

        // the context menu shows the journey's overview
        TextView overview = (TextView) menuItem(0);
        assertEquals(main.getString(R.string.assistance_context_menu_show_journey_overview), overview.getText().toString());
        overview.performClick();
        MainScreenStart.frames(100);
        assertEquals(JourneyDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // and stops the assistance once the user says so
        menuItem(2).performClick();
        MainScreenStart.frames(100);
        AlertDialog stop = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.general_stop_journey_dialog_message),
                ((TextView) stop.findViewById(android.R.id.message)).getText().toString());
        stop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreenStart.await(() -> assistance() == null && assisted() == null);
        MainScreenStart.frames(500);
        assertEquals(List.of(), nudgeAlarms());
    }

    @Test
    public void aCardsDepartureOpensItsDetails() {
        planBernToZurich();
        startJourney(0);
        MainScreenStart.await(this::showsCards);
        AssistanceFragment assistance = assistance();
        CardFragment first = (CardFragment) ((FragmentStatePagerAdapter) pager(assistance).getAdapter()).getItem(0);

        first.requireView().findViewById(R.id.cl_current_departure).performClick();
        AssistanceNavGraphBottomSheetFragment sheet = (AssistanceNavGraphBottomSheetFragment)
                assistance.getChildFragmentManager().findFragmentById(R.id.fl_assistance_bottom_sheet);
        MainScreenStart.await(() -> sheet.getCurrentBottomFragment() != null
                && sheet.getCurrentBottomFragment().getClass().getSimpleName().equals("AssistanceDetailFragment"));
        View details = sheet.getCurrentBottomFragment().requireView();

        // the train from the card, named by its stops; the assistance header gives way to it
        assertEquals("Bern " + assistance.getString(R.string.general_to) + " Zürich",
                ((TextView) details.findViewById(R.id.tv_description_black)).getText().toString());
        assertEquals(View.GONE, assistance.requireView().findViewById(R.id.sl_assistance_header).getVisibility());
        // the on-time advice is a develop-build panel: this build keeps it hidden
        assertEquals(View.GONE, details.findViewById(R.id.cl_on_time_advise).getVisibility());
    }

    @Test
    public void aNudgeAlarmOfTheAssistanceBecomesANotificationThatAsksToStop() throws Exception {
        planBernToZurich();
        startJourney(1);
        MainScreenStart.await(() -> assistance() != null);

        // the assistance schedules its "not on your journey" nudge with an alarm
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm[] nudge = new ShadowAlarmManager.ScheduledAlarm[1];
        MainScreenStart.await(() -> (nudge[0] = shadowOf(alarms).getScheduledAlarms().stream()
                .filter(a -> a.operation != null && NudgeNotificationBroadcastReceiver.class.getName()
                        .equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())
                        && main.getString(R.string.assistance_nudge_not_on_journey_push_title)
                        .equals(shadowOf(a.operation).getSavedIntent().getStringExtra("NOTIFICATION_TITLE")))
                .findFirst().orElse(null)) != null);
        assertTrue(nudge[0].getTriggerAtMs() > assisted().getDepartureTimestampPlanned());

        // the alarm goes off: its nudge is notified
        nudge[0].operation.send();
        MainScreenStart.frames(100);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> "journey_assistance_nudge_notification".equals(n.getChannelId())).findFirst().orElse(null);
        assertNotNull(posted);
        assertEquals(main.getString(R.string.assistance_nudge_not_on_journey_push_title),
                posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // a tap on it brings the main screen back, which asks whether to stop the journey
        PendingIntent tap = posted.contentIntent;
        Intent opened = shadowOf(tap).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        controller.newIntent(opened);
        MainScreenStart.frames(100);
        AlertDialog stop = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(stop.isShowing());
        assertEquals(main.getString(R.string.general_stop_journey_dialog_message),
                ((TextView) stop.findViewById(android.R.id.message)).getText().toString());

        // stopped there, the journey's nudges are no longer scheduled
        stop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreenStart.await(() -> assistance() == null && assisted() == null);
        MainScreenStart.frames(500);
        assertEquals(List.of(), nudgeAlarms());
    }
}
