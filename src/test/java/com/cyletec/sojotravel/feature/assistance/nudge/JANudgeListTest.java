/*
 * Drives JANudgeViewModel directly with AssistanceNudgeItem objects and checks three outputs that
 * Robolectric records: the view model's nudge list, the notifications posted to
 * NotificationManager and the alarms set on AlarmManager. Time moves forward by idling the main
 * looper for a span, which runs the view model's pending timers. An alarm going off is played by
 * handing its saved intent to NudgeNotificationBroadcastReceiver by hand. Each test builds its own
 * view model on the shared application, after Util has been initialised.
 */
package com.cyletec.sojotravel.feature.assistance.nudge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;

import com.cyletec.Util;
import com.cyletec.assistance.models.AssistanceNudgeItem;
import com.cyletec.assistance.models.AssistanceNudgeType;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.feature.assistance.receiver.NudgeNotificationBroadcastReceiver;
import com.google.gson.Gson;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

/**
 * The nudges of the assisted journey: a due nudge is listed and notified at once, a later one is
 * scheduled as an alarm and joins the list at its time; the alarm's receiver shows the
 * notification; cancelling a waiting nudge stops both its timer and its alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class JANudgeListTest {

    /**
     * The Robolectric application, shared by the view models, the system-service shadows and the
     * receiver calls, so all their records land in one place.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Before
    public void setUp() {
        // Runs before every test, since JUnit makes a fresh instance per test; Util gets the
        // application, the Zurich time zone and the English locale before any view model exists.
        Util.INSTANCE.init(RuntimeEnvironment.getApplication(), "Europe/Zurich", Locale.ENGLISH);
    }

    /**
     * Parses a one-leg train journey from Bern to Zug out of JSON, reusing each stop's JSON for
     * both the journey's ends and the leg's ends; the leg's planned timestamps are just 1 and 2,
     * as the tests vary only the nudges' own times.
     */
    private static VibeJourney journey() {
        String bern = "{\"name\":\"Bern\",\"lat\":46.9,\"lon\":7.4,\"sourceName\":\"sbb\",\"sourceId\":\"b\",\"type\":\"STOP\"}";
        String zug = "{\"name\":\"Zug\",\"lat\":47.1,\"lon\":8.5,\"sourceName\":\"sbb\",\"sourceId\":\"z\",\"type\":\"STOP\"}";
        return new Gson().fromJson("{\"id\":\"j\",\"departurePoi\":" + bern + ",\"arrivalPoi\":" + zug + ",\"legs\":[{\"id\":\"train\","
                + "\"transitMode\":\"TRAIN\",\"departurePoi\":" + bern + ",\"arrivalPoi\":" + zug
                + ",\"departureTimestampPlanned\":1,\"arrivalTimestampPlanned\":2}]}", VibeJourney.class);
    }

    private List<Notification> notifications() {
        // Everything posted so far through the notification manager, as its Robolectric shadow
        // records it.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private ShadowAlarmManager alarms() {
        // The alarm manager's shadow records the alarms set and their trigger times, but fires
        // none by itself.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void dueNudgeIsListedAndNotifiedAndALaterOneArrivesThroughItsAlarm() {
        JANudgeViewModel nudges = new JANudgeViewModel(app);
        // Taken once, because the same DateTime is later compared with the alarm's exact trigger
        // time.
        DateTime later = DateTime.now().plusMinutes(2);

        // One second in the past, so this nudge is already due when it arrives.
        nudges.assistanceNudgeUpdate(new AssistanceNudgeItem(AssistanceNudgeType.USER_EARLY, journey(), null, DateTime.now().minusSeconds(1), "due"), res);
        nudges.assistanceNudgeUpdate(new AssistanceNudgeItem(AssistanceNudgeType.NOT_ON_JOURNEY, journey(), null, later, "later"), res);

        // Only the due nudge is listed so far; the later one waits for its time.
        assertEquals(1, nudges.getNudges().getValue().size());
        assertEquals(1, notifications().size());
        assertEquals(res.getString(R.string.assistance_nudge_user_early_title),
                notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The later nudge's alarm is set for exactly its DateTime, in epoch milliseconds.
        assertEquals(later.getMillis(), alarm.triggerAtTime);

        // Advancing the main looper's clock by two minutes runs the view model's timer for the
        // later nudge, which adds it to the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        List<JANudgeItem> listed = nudges.getNudges().getValue();
        assertEquals(2, listed.size());
        // The second of two listed nudges reads "2/2" as its page text.
        assertEquals("2/2", listed.get(1).getPageText());

        // The PendingIntent the alarm would fire; its saved intent is what the receiver would get
        // when the alarm goes off.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new NudgeNotificationBroadcastReceiver().onReceive(app, fired);
        assertEquals(2, notifications().size());
        // The same intent with an unknown nudge type under "NOTIFICATION_NUDGE" posts nothing
        // more.
        new NudgeNotificationBroadcastReceiver().onReceive(app, new Intent(fired).putExtra("NOTIFICATION_NUDGE", "NO_SUCH_TYPE"));
        assertEquals(2, notifications().size());
    }

    @Test
    public void cancellingAWaitingNudgeStopsItsTimerAndItsAlarm() {
        JANudgeViewModel nudges = new JANudgeViewModel(app);
        // Five minutes ahead, so it is still waiting, with a timer and an alarm, when it is
        // cancelled.
        AssistanceNudgeItem waiting = new AssistanceNudgeItem(AssistanceNudgeType.NOT_ON_JOURNEY, journey(), null, DateTime.now().plusMinutes(5), "w");
        nudges.assistanceNudgeUpdate(waiting, res);

        nudges.assistanceNudgeCancelled(waiting);
        // Six minutes passes the nudge's time; a timer left running would have listed it by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));

        assertEquals(0, nudges.getNudges().getValue().size());
        assertNull(alarms().getNextScheduledAlarm());
        assertEquals(0, notifications().size());
    }

    @Test
    public void aCancelledNudgeLeavesTheListAndACancelledStepNudgesAlarmStops() {
        JANudgeViewModel nudges = new JANudgeViewModel(app);
        AssistanceNudgeItem due = new AssistanceNudgeItem(AssistanceNudgeType.USER_EARLY, journey(), null, DateTime.now().minusSeconds(1), "due");
        nudges.assistanceNudgeUpdate(due, res);
        assertEquals(1, nudges.getNudges().getValue().size());
        nudges.assistanceNudgeCancelled(due);
        // Runs the main looper's pending tasks before the list is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, nudges.getNudges().getValue().size());

        // A step nudge five minutes ahead, so its alarm is set before the cancel.
        AssistanceNudgeItem arrival = new AssistanceNudgeItem(AssistanceNudgeType.ARRIVAL_STEP, journey(), null, DateTime.now().plusMinutes(5), "arrival");
        nudges.assistanceNudgeUpdate(arrival, res);
        nudges.assistanceNudgeCancelled(arrival);
        // Checked without idling, so the alarm is already gone when the cancel call returns.
        assertNull(alarms().getNextScheduledAlarm());
    }
}
