/*
 * Checks that the service changes dialog's view model turns planned messages and the station's
 * service names into one flat list: per service a header, then either the messages that name it or
 * the shared empty marker. Each message names its services in a comma-separated services
 * attribute. processData delivers its result later, through exposedPlannedServiceMessages, so
 * await idles the main looper until a value appears.
 */
package com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyletec.model.domain.journey.VibeServiceMessage;
import com.cyletec.utils.extensions.vibesdk.VibeServiceMessageKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The station board's service changes dialog lists, per service of the station, the planned
 * messages that name it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceChangeDialogViewModelTest {

    @Test
    public void messagesAreGroupedUnderTheirServicesSortedByNameAndUpdateTime() throws Exception {
        // "late" names two services in mixed case; they are matched to the station's names with
        // case ignored, so it lands under both IC 1 and S3.
        VibeServiceMessage late = message("late", "IC 1,S3", 2000L);
        // Lower-case "ic 1" still matches the station's "IC 1", and its update time of 1000
        // against 2000 puts it before "late" in that group.
        VibeServiceMessage early = message("early", "ic 1", 1000L);
        ServiceChangeDialogViewModel viewModel = new ServiceChangeDialogViewModel();

        // The messages are given newest first and the names unsorted, so the assertions show
        // sorting rather than kept input order.
        viewModel.processData(Arrays.asList(late, early), Arrays.asList("s3", "IC 1", "bus 10"));
        List<Object> list = await(viewModel);

        // services by name, case ignored; each header upper-cased, then its messages oldest first
        assertEquals("BUS 10", ((ItemHeader) list.get(0)).getServiceName());
        // No message names bus 10, so its header is followed by the empty marker instead of
        // message rows.
        assertEquals(ServiceChangeDialogViewModel.EMPTY_ITEM, list.get(1));
        assertEquals("IC 1", ((ItemHeader) list.get(2)).getServiceName());
        assertSame(early, ((ItemServiceMessage) list.get(3)).getServiceMessage());
        assertSame(late, ((ItemServiceMessage) list.get(4)).getServiceMessage());
        assertEquals("S3", ((ItemHeader) list.get(5)).getServiceName());
        assertSame(late, ((ItemServiceMessage) list.get(6)).getServiceMessage());
        // Seven rows: three headers, one empty marker and three message rows, because "late"
        // appears once under each service it names.
        assertEquals(7, list.size());
        // only the last message of a group hides its divider
        assertTrue(((ItemServiceMessage) list.get(3)).getShouldShowDivider());
        assertFalse(((ItemServiceMessage) list.get(4)).getShouldShowDivider());
        assertFalse(((ItemServiceMessage) list.get(6)).getShouldShowDivider());
    }

    /**
     * Only the id, the services attribute and the update time vary; the other positional fields
     * repeat the id or stay null.
     */
    private static VibeServiceMessage message(String id, String services, long updated) {
        return new VibeServiceMessage(id, null, id, id, null,
                Collections.singletonMap(VibeServiceMessageKt.ATTRIBUTE_SERVICES, services), null, null, updated, "Europe/Zurich");
    }

    @SuppressWarnings("unchecked")
    private static List<Object> await(ServiceChangeDialogViewModel viewModel) throws InterruptedException {
        // At most 200 rounds of 10 ms, about two seconds, each running pending main-thread work so
        // a value posted there is delivered.
        for (int i = 0; i < 200 && viewModel.exposedPlannedServiceMessages().getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // If nothing arrived in time this is null, and the test fails at its first list access.
        return (List<Object>) viewModel.exposedPlannedServiceMessages().getValue();
    }
}
