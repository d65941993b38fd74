package com.cyletec.sojo.timeline;

import com.cyletec.internal.SdkTestStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.core.dagger.CoreGraphStart;
import com.cyletec.core.data.model.JourneyItem;
import com.cyletec.core.data.model.ListTimelineItem;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojo.timeline.adapter.TimelineAdapterImpl;
import com.cyletec.sojo.timeline.feedback.WrongFeedbackDialog;
import com.cyletec.sojo.timeline.model.FooterItem;
import com.cyletec.sojo.timeline.model.HeaderItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The journey timeline: the signed-in user's journeys come from the SDK's timeline (served by the
 * backend stand-in) into the timeline view model's list, grouped by day; the wrong-feedback dialog
 * sends the reasons the user ticks as the journey's feedback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class JourneyTimelineTest {

    private static final String PHONE = "+41790000088";
    // One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
    private static final long DAY = 24L * 3600 * 1000;

    private CoreGraphStart start;
    private JourneyTimelineViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        start = new CoreGraphStart();
        // Sign-in must succeed first, since the timeline is then requested for the signed-in user.
        assertTrue(SdkTestStart.signIn(start.backend, PHONE).ok);

        // j-today starts an hour ago (3,600,000 ms) and j-before three days ago (259,200,000 ms),
        // so the two always fall on different days and each gets its own header.
        long now = System.currentTimeMillis();
        SdkTestStart.put(start.backend, "/v1/profile/timeline", "{\"success\":true,\"data\":{\"timelineItems\":["
                + journey("j-today", now - 3600_000) + "," + journey("j-before", now - 3 * DAY) + "]}}");
        viewModel = new JourneyTimelineViewModel(new TimelineAdapterImpl(),
                start.component.providePreferencesRepository(), start.component.provideUserRepository(),
                RuntimeEnvironment.getApplication());
        // what the timeline screen does when it opens
        viewModel.getJourney();
        // Waits until loading ends in any of three outcomes (list shown, try again, or empty), so
        // a failed load reaches the assertions instead of stalling setUp.
        SdkTestStart.await(() -> viewModel.getRecycleViewVisibility().getValue() != null
                || viewModel.getTryAgainJourneyVisibility().getValue() == Boolean.TRUE
                || viewModel.getEmptyJourneyVisibility().getValue() == Boolean.TRUE);
    }

    @Test
    public void timelineListsTheBackendsJourneysByDay() {
        List<ListTimelineItem> items = viewModel.getTimelineItems();

        // Two day headers, the two journeys under them with the newest day first, and a footer: 2
        // + 2 + 1 = 5 rows.
        assertEquals(5, items.size());
        assertTrue(items.get(0) instanceof HeaderItem);
        assertEquals("j-today", ((JourneyItem) items.get(1)).getJourney().getId());
        assertTrue(items.get(2) instanceof HeaderItem);
        assertEquals("j-before", ((JourneyItem) items.get(3)).getJourney().getId());
        assertTrue(items.get(4) instanceof FooterItem);
    }

    @Test
    public void wrongFeedbackDialogSendsTheTickedReasons() {
        // Row 1 is j-today, the first journey under the first header.
        JourneyItem journey = (JourneyItem) viewModel.getTimelineItems().get(1);
        // The bare activity only supplies the fragment manager the dialog is shown through.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // as JourneyTimelineActivity answers the dialog
        WrongFeedbackDialog.Companion.showDialog(activity.getSupportFragmentManager(), journey.getFeedback(),
                new WrongFeedbackDialog.FeedbackDialogResult() {
                    @Override
                    public void onSubmitAsCorrect() {
                        viewModel.sendCorrectJourneyFeedback(journey);
                    }

                    @Override
                    public void onSubmitAsIncorrect(String reason) {
                        viewModel.sendWrongJourneyFeedback(journey, reason);
                    }
                });
        // Idling the main looper commits the fragment transaction, so the dialog can then be found
        // by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        WrongFeedbackDialog dialog = (WrongFeedbackDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("WrongFeedbackDialog");
        RecyclerView options = dialog.getDialog().findViewById(R.id.rv_view_options);
        android.widget.Button submit = dialog.getDialog().findViewById(R.id.btn_submit_feedback);
        // A fixed measure and layout make the RecyclerView create its rows; without them
        // findViewHolderForAdapterPosition would return null.
        options.measure(0, 0);
        options.layout(0, 0, 1000, 2000);
        // Submit is disabled while no reason is ticked.
        assertFalse(submit.isEnabled());

        // means of transport and arrival time
        options.findViewHolderForAdapterPosition(0).itemView.performClick();
        options.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();

        SdkTestStart.await(() -> start.backend.stored("/v1/profile/timeline/journey") != null);
        JsonObject sent = JsonParser.parseString(start.backend.stored("/v1/profile/timeline/journey")).getAsJsonObject();
        assertFalse(sent.get("correct").getAsBoolean());
        // details is a JSON string holding an array of the ticked reasons' keys, so it is compared
        // as a string, not as a nested array.
        assertEquals("[\"mot\",\"arrivalTimestamp\"]", sent.get("details").getAsString());
        assertTrue(start.backend.received().stream().anyMatch(r -> r.path.equals("/v1/profile/timeline/journey")));
        assertNotNull(dialog);
    }

    @Test
    public void recreatedWrongFeedbackDialogClosesOnSubmit() {
        JourneyItem journey = (JourneyItem) viewModel.getTimelineItems().get(1);
        // The controller is kept so that the activity can be recreated later.
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        WrongFeedbackDialog.Companion.showDialog(screen.get().getSupportFragmentManager(), journey.getFeedback(),
                new WrongFeedbackDialog.FeedbackDialogResult() {
                    @Override
                    public void onSubmitAsCorrect() {
                    }

                    @Override
                    public void onSubmitAsIncorrect(String reason) {
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        // the screen turns: the system brings the open dialog back without the screen's callback
        screen.recreate();
        // Idling again lets the restored dialog come back before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        WrongFeedbackDialog dialog = (WrongFeedbackDialog) screen.get().getSupportFragmentManager()
                .findFragmentByTag("WrongFeedbackDialog");
        RecyclerView options = dialog.getDialog().findViewById(R.id.rv_view_options);
        options.measure(0, 0);
        options.layout(0, 0, 1000, 2000);
        // One ticked reason is enough to enable submit; clicking it must dismiss the restored
        // dialog even though the screen's callbacks are gone.
        options.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog.getDialog().<android.widget.Button>findViewById(R.id.btn_submit_feedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After idling, the dismissal has been committed and the tag finds no fragment.
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("WrongFeedbackDialog"));
    }

    @Test
    public void refusedDeletionPointsAtTheJourneysCurrentRow() {
        // the user deletes j-before (row 3); the backend refuses it (the stand-in knows no deletion)
        viewModel.deleteJourneyFromPresenter(3);
        // meanwhile j-today was deleted on its detail screen: its row and day header go away
        viewModel.updateTimelineItemsFromDeletedJourney("j-today");
        // The refusal arrives asynchronously, after j-today's rows have been removed.
        SdkTestStart.await(() -> viewModel.getShowErrorDeletionDialog().getValue() != null);

        // The rows were [header, j-today, header, j-before, footer]; removing j-today and its
        // header leaves [header, j-before, footer], so j-before moves from row 3 to row 1 and the
        // error dialog must name row 1.
        assertEquals("j-before", ((JourneyItem) viewModel.getTimelineItems().get(1)).getJourney().getId());
        assertEquals(1, (int) viewModel.getShowErrorDeletionDialog().getValue());
    }

    /** A timeline journey from Bern to Zug that starts at the time and lasts half an hour. */
    static String journey(String id, long startTime) {
        // endTime is startTime + 1,800,000 ms, half an hour later; the single leg's id is the
        // journey id with "-leg" appended.
        return "{\"type\":\"journey\",\"id\":\"" + id + "\",\"startTime\":" + startTime + ",\"endTime\":" + (startTime + 1800_000)
                + ",\"departure\":{\"name\":\"Bern\",\"lat\":46.949,\"lon\":7.439},\"arrival\":{\"name\":\"Zug\",\"lat\":47.173,\"lon\":8.515}"
                + ",\"legs\":[{\"id\":\"" + id + "-leg\",\"departure\":{\"id\":\"8507000\",\"name\":\"Bern\"},"
                + "\"arrival\":{\"id\":\"8502204\",\"name\":\"Zug\"}}]}";
    }
}
