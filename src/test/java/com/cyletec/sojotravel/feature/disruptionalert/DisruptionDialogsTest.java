package com.cyletec.sojotravel.feature.disruptionalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.booking.standin.ShadowFusedLocationProviderClient;
import com.cyletec.booking.standin.ShadowSettingsClient;
import com.cyletec.core.dagger.CoreComponentProviderHelper;
import com.cyletec.map.standin.GoogleMapStandIn;
import com.cyletec.map.standin.ShadowMapView;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.fcm.SojoFcmService;
import com.cyletec.sojotravel.feature.MainActivity;
import com.cyletec.sojotravel.feature.MainScreenStart;
import com.cyletec.sojotravel.feature.disruptionalert.settingdialog.DisruptionAlarmSettingDialogFragment;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


/**
 * The disruption alert dialogs as the program shows them on the main screen: the alarm setting
 * behind the bell of the journey intent the here-and-now sheet shows (the user's journey intents are
 * facts of the backend stand-in, their journeys its routing), and the explanation a first-intent
 * push brings up while the app is open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowMapView.class,
                ShadowFusedLocationProviderClient.class, ShadowSettingsClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location",
                "com.google.android.gms.maps"})
public class DisruptionDialogsTest {
    private static final String PHONE = "+41790000071";
    private MainActivity main;

    @After
    public void tearDown() {
        MainScreenStart.closeScreens();
        ShadowMapView.map = null;
        MainScreenStart.backend().close();
    }

    private static String stop(String id, String name, double lat, double lon) {
        return "{\"lat\":" + lat + ",\"lon\":" + lon + ",\"name\":\"" + name + "\",\"sourceName\":\"standin\",\"sourceId\":\""
                + id + "\",\"type\":\"STOP\"}";
    }

    /** A journey intent by train between the stops, its departure window open from now for two hours (at most until midnight). */
    private static JsonObject intent(String id, String confidence, String from, String to) {
        LocalTime now = LocalTime.now(DateTimeZone.forID("Europe/Zurich"));
        LocalTime end = now.plusHours(2).isAfter(now) ? now.plusHours(2) : new LocalTime(23, 59);
        return JsonParser.parseString("{\"id\":\"" + id + "\",\"sourceName\":\"standin\",\"sourceId\":\"" + id
                + "\",\"confidence\":\"" + confidence + "\",\"departurePoi\":" + from + ",\"arrivalPoi\":" + to
                + ",\"departureScheduling\":{\"type\":\"TIME_WINDOW\",\"timezone\":\"Europe/Zurich\",\"timeWindowStart\":\""
                + (now.minusMinutes(10).isBefore(now) ? now.minusMinutes(10) : new LocalTime(0, 0)).toString("HH:mm") + "\",\"timeWindowEnd\":\"" + end.toString("HH:mm")
                + "\"},\"legs\":[{\"transitMode\":\"TRAIN\",\"departurePoi\":" + from + ",\"arrivalPoi\":" + to + "}]}")
                .getAsJsonObject();
    }

    /** The bell of the journey intent header on the here-and-now sheet, or null. */
    private View bell() {
        RecyclerView intents = main.getNowFragment().requireView().findViewById(R.id.rv_journey_intent);
        View bell = intents == null ? null : intents.findViewById(R.id.iv_disruption_alarm);
        return bell != null && bell.getVisibility() == View.VISIBLE ? bell : null;
    }

    /** The alarm setting dialog the main screen shows (a sheet of its now screen opens it), or null. */
    private DisruptionAlarmSettingDialogFragment alarmDialog() {
        return find(main.getNowFragment());
    }

    private static DisruptionAlarmSettingDialogFragment find(Fragment parent) {
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            DisruptionAlarmSettingDialogFragment found = child instanceof DisruptionAlarmSettingDialogFragment
                    && child.getView() != null && !child.isRemoving() ? (DisruptionAlarmSettingDialogFragment) child : find(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The disruption alarm state the user's device last sent (the backend stand-in keeps it), or null. */
    private String sentState() {
        return MainScreenStart.backend().stored("disruptions:vid-" + PHONE);
    }

    /** Whether the bell shows the icon (its drawable's resource). */
    private boolean bellShows(int icon) {
        View bell = bell();
        return bell != null && shadowOf(((ImageView) bell).getDrawable()).getCreatedFromResId() == icon;
    }

    /** Taps the bell; answers the alarm setting dialog it opens, or null when it opened none. */
    private DisruptionAlarmSettingDialogFragment tapBell() {
        bell().performClick();
        MainScreenStart.frames(300);
        return alarmDialog();
    }

    @Test
    public void theBellOfAJourneyIntentMutesItsDisruptionAlarmsTodayOrForever() {
        MainScreenStart.locateDevice(46.949, 7.439);
        MainScreenStart.smartModeUser(PHONE);
        // the stations the routing knows
        MainScreenStart.backend().addStop("8507000", "Bern", 46.949, 7.439);
        MainScreenStart.backend().addStop("8500010", "Basel SBB", 47.547, 7.589);
        MainScreenStart.backend().addStop("8503000", "Zürich HB", 47.378, 8.540);
        String bern = stop("8507000", "Bern", 46.949, 7.439);
        long expires = System.currentTimeMillis() + 86_400_000L;
        // two journey intents of the user: the certain one is shown before the likely one
        MainScreenStart.backend().addFact("journey_intents", intent("to-basel", "LIKELY", bern, stop("8500010", "Basel SBB", 47.547, 7.589)), expires, "LIKELY");
        MainScreenStart.backend().addFact("journey_intents", intent("to-zurich", "CERTAIN", bern, stop("8503000", "Zürich HB", 47.378, 8.540)), expires, "CERTAIN");
        ActivityController<MainActivity> controller = MainScreenStart.start(new GoogleMapStandIn());
        main = controller.get();
        // the start syncs the user's journey intents; back on the main screen later, its sheet shows them
        MainScreenStart.await(() -> MainScreenStart.backend().received().stream().anyMatch(r -> r.path.equals("/v1/facts/journey_intents")));
        MainScreenStart.frames(2000);
        controller.pause().stop();
        MainScreenStart.frames(1000);
        controller.restart().resume();
        MainScreenStart.await(() -> bellShows(R.drawable.ic_disruption_alarm_un_muted));
        MainScreenStart.frames(500);
        MainScreenStart.png(main, "disruption-bell");
        RecyclerView intents = main.getNowFragment().requireView().findViewById(R.id.rv_journey_intent);
        assertEquals("Bern " + main.getString(R.string.general_to) + " Zürich HB",
                ((TextView) intents.findViewById(R.id.tv_header_name)).getText().toString());

        // the bell of an unmuted intent asks how long to mute; cancel leaves the alarms on
        DisruptionAlarmSettingDialogFragment dialog = tapBell();
        MainScreenStart.png(dialog.requireDialog().getWindow(), "disruption-alarm-dialog");
        dialog.requireView().findViewById(R.id.btn_cancel).performClick();
        MainScreenStart.frames(300);
        assertNull(alarmDialog());
        assertNull(sentState());

        // muted for today
        tapBell().requireView().findViewById(R.id.btn_ok).performClick();
        MainScreenStart.await(() -> sentState() != null && sentState().contains("mutedUntil"));
        assertTrue(sentState(), sentState().contains("\"notificationsMuted\":true"));
        MainScreenStart.await(() -> bellShows(R.drawable.ic_disruption_alarm_muted_today));

        // a muted intent's bell unmutes at once, without asking
        assertNull(tapBell());
        MainScreenStart.await(() -> sentState().contains("\"notificationsMuted\":false"));
        MainScreenStart.await(() -> bellShows(R.drawable.ic_disruption_alarm_un_muted));

        // muted for good
        DisruptionAlarmSettingDialogFragment forever = tapBell();
        ((RadioButton) forever.requireView().findViewById(R.id.rb_forever)).setChecked(true);
        forever.requireView().findViewById(R.id.btn_ok).performClick();
        MainScreenStart.await(() -> sentState().contains("\"notificationsMuted\":true") && !sentState().contains("mutedUntil"));
        MainScreenStart.await(() -> bellShows(R.drawable.ic_disruption_alarm_muted));
    }

    @Test
    public void aFirstIntentPushWhileTheAppIsOpenExplainsTheDisruptionAlerts() {
        MainScreenStart.smartModeUser(PHONE);
        main = MainScreenStart.open(new GoogleMapStandIn());
        // the main screen is on (the app in the foreground): the push asks the running app for the explanation
        Bundle data = new Bundle();
        data.putString("vibe_type", "vibe_first-journey-intent_details");
        data.putString("message", "Going to Zürich?");
        Robolectric.buildService(SojoFcmService.class).create().get().onMessageReceived(new RemoteMessage(data));

        MainScreenStart.await(() -> main.getNowFragment().getChildFragmentManager()
                .findFragmentByTag(DisruptionExplanationDialogFragment.TAG) != null);
        DialogFragment dialog = (DialogFragment) main.getNowFragment().getChildFragmentManager()
                .findFragmentByTag(DisruptionExplanationDialogFragment.TAG);
        MainScreenStart.frames(300);
        MainScreenStart.png(dialog.requireDialog().getWindow(), "disruption-explanation-dialog");
        assertFalse(dialog.isCancelable());
        TextView titleView = dialog.requireView().findViewById(R.id.tv_disruption_alert_dialog_title);
        String title = titleView.getText().toString();
        assertTrue(title, title.contains(main.getString(R.string.general_app_title)));
        // dark text on the dialog's own light background
        assertTrue(Color.luminance(titleView.getCurrentTextColor()) < 0.5f
                && Color.luminance(((ColorDrawable) dialog.requireView().getBackground()).getColor()) > 0.5f);
        // shown once: the pending request is cleared
        assertFalse(CoreComponentProviderHelper.INSTANCE.provideCoreComponent(RuntimeEnvironment.getApplication())
                .providePreferencesRepository().isPendingShowDisruptionExplanationDialog());
        dialog.requireView().findViewById(R.id.btn_close_dialog).performClick();
        MainScreenStart.frames(300);
        assertNull(main.getNowFragment().getChildFragmentManager().findFragmentByTag(DisruptionExplanationDialogFragment.TAG));
    }
}
