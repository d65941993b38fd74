/*
 * Checks SwissPassCard in a plain AppCompat-themed activity. showCardInfo with a user and
 * NO_SWISSPASSCARD status fills in the names and the connect button, and clicking the button
 * passes the shown CardTheme's type reference to the listener; showNotLogin then empties the names
 * and makes the button report LOGIN_CARD. A second test shows loading and then an error, and
 * expects the retry text, hidden content and one reload callback.
 */
package com.cyletec.swisspass.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ch.sbb.auth.SwissPassStatus;

import com.cyletec.core.data.model.CardTheme;
import com.cyletec.core.data.model.SwissPassCardInfo;
import com.cyletec.core.data.model.UserInfo;
import com.cyletec.swisspass.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The card widget: a user without a linked card sees the names and the connect action, which
 * reports the card state it was shown in; logging out clears the holder's details.
 */
@RunWith(RobolectricTestRunner.class)
public class SwissPassCardTest {

    @Test
    public void showsTheHolderAndReportsTheShownStateOnAction() {
        SwissPassCard card = newCard();
        List<Integer> actions = new ArrayList<>();
        card.setOnActionClickedListener(actions::add);

        // UserInfo takes positional fields; only the given name, the surname and "S12345" are set.
        UserInfo info = new UserInfo("Anna", "Muster", null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, "S12345", null, null, null, null, null, null, null);
        card.showCardInfo(new SwissPassCardInfo(info, SwissPassStatus.NO_SWISSPASSCARD));

        assertEquals("Muster", text(card, R.id.text_card_holder_sn_name));
        assertEquals("Anna", text(card, R.id.text_card_holder_given_name));
        Button action = card.findViewById(R.id.button_swisspass_action);
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals(card.getContext().getString(R.string.profile_swisspass_connect), action.getText().toString());
        // without a linked card the number row keeps its space but is not shown
        assertEquals(View.INVISIBLE, card.findViewById(R.id.text_card_number).getVisibility());
        action.performClick();
        // The click reports NOT_CONNECTED_CARD's type reference, which matches the
        // NO_SWISSPASSCARD status shown.
        assertEquals(List.of(CardTheme.NOT_CONNECTED_CARD.getTypeReference()), actions);

        card.showNotLogin();
        assertEquals("", text(card, R.id.text_card_holder_sn_name));
        action.performClick();
        // The second entry is LOGIN_CARD, so the reported theme follows the latest show call.
        assertEquals(CardTheme.LOGIN_CARD.getTypeReference(), (int) actions.get(1));
    }

    @Test
    public void aCardThatFailedToLoadOffersTheRetry() {
        SwissPassCard card = newCard();
        List<Boolean> reloads = new ArrayList<>();
        card.setOnCardReloadListener(() -> reloads.add(true));

        // The error follows a loading state, so the error view must replace the loading view.
        card.showLoading(true);
        card.showCardError();

        View retry = card.findViewById(R.id.text_retry_load_card);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // The content is INVISIBLE rather than GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, card.findViewById(R.id.layout_card_content).getVisibility());
        retry.performClick();
        assertEquals(List.of(true), reloads);
    }

    private static SwissPassCard newCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The AppCompat theme is set before the card inflates, so AppCompat widgets in its layout
        // can resolve their attributes.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        // An empty attribute set, so the card uses its default styling.
        return new SwissPassCard(activity, Robolectric.buildAttributeSet().build());
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
