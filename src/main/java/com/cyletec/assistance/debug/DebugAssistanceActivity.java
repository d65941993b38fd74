/*
 * Mirrors the assistance client's state into a card list, a route-line view and several text
 * labels on a debug screen. onCreate sets up the RecyclerView and renders whatever cards data
 * model, user state and focus state already exist. It then registers local broadcast handlers, so
 * that later card updates, user-state changes and focus changes re-render the same views.
 * Card-model updates feed the adapter and the route line; card-focus updates rebuild a label and
 * select the card; map-focus updates rebuild a label and push the client's focus state to the
 * route line. Both public fields must be set before onCreate, which reads them directly, and
 * onCreate ends by asking the client to refresh.
 */
package com.cyletec.assistance.debug;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.Util;
import com.cyletec.assistance.AssistanceClient;
import com.cyletec.assistance.R;
import com.cyletec.assistance.models.AssistanceFocusState;
import com.cyletec.assistance.models.CardDataItem;
import com.cyletec.assistance.models.CardFocus;
import com.cyletec.assistance.models.CardsDataModel;
import com.cyletec.assistance.models.JourneyMapFocus;
import com.cyletec.assistance.models.JourneyMapFocusState;
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity;
import com.cyletec.core.data.model.measurement.DistanceFormatKt;
import com.cyletec.model.domain.context.LocationAttributes;
import com.cyletec.model.domain.context.UserStateInfo;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter;
import com.cyletec.vibe.Context;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import timber.log.Timber;

import java.util.Iterator;
import java.util.List;

/**
 * Simple Activity that demonstrates usage of AssistanceClient cards data model.
 */
public final class DebugAssistanceActivity extends AuthenticatedDaggerActivity {
    /**
     * Read directly, not through the checking getter, by onCreate and the private render methods,
     * so it must be assigned before onCreate runs.
     */
    public AssistanceClient assistanceClient;
    /**
     * Only read once in onCreate, to render the user state that exists when the screen opens.
     */
    public Context vibeContext;

    /**
     * Created on the first getDebugAssistanceCardsAdapter call, so all callers share one adapter;
     * setUpRecyclerView is the first caller in onCreate.
     */
    private final Lazy<DebugAssistanceCardsAdapter> debugAssistanceCardsAdapter = LazyKt.lazy(new Function0<DebugAssistanceCardsAdapter>() {
        @Override
        public DebugAssistanceCardsAdapter invoke() {
            return new DebugAssistanceCardsAdapter();
        }
    });

    /**
     * Formats a leg as departure name, " to ", arrival name, e.g. "Central to Airport"; a null
     * departure or arrival POI makes the not-null check throw instead of printing "null".
     */
    private String debugString(VibeLeg leg) {
        VibePoi departurePoi = leg.getDeparturePoi();
        Intrinsics.checkNotNullExpressionValue(departurePoi, "departurePoi");
        String name = departurePoi.getName();
        VibePoi arrivalPoi = leg.getArrivalPoi();
        Intrinsics.checkNotNullExpressionValue(arrivalPoi, "arrivalPoi");
        return name + " to " + arrivalPoi.getName();
    }

    /**
     * Formats a POI as its name and source id, e.g. "Central(id = 42)".
     */
    private String debugString(VibePoi poi) {
        return poi.getName() + "(id = " + poi.getSourceId() + ")";
    }

    private DebugAssistanceCardsAdapter getDebugAssistanceCardsAdapter() {
        return debugAssistanceCardsAdapter.getValue();
    }

    @SuppressLint("SetTextI18n")
    private void onCardDataModelUpdated(CardsDataModel cardsDataModel) {
        getDebugAssistanceCardsAdapter().submitList(cardsDataModel.getItems());
        ((DebugRouteLineView) findViewById(R.id.debug_route_line_view)).setJourney(cardsDataModel.getJourney());
        DateTime endAssistanceDate = assistanceClient.getEndAssistanceDate();
        if (endAssistanceDate != null) {
            TextView tv_assistance_end = (TextView) findViewById(R.id.tv_assistance_end);
            Intrinsics.checkNotNullExpressionValue(tv_assistance_end, "tv_assistance_end");
            tv_assistance_end.setText("End assistance at " + endAssistanceDate.withZone(DateTimeZone.forID(Util.INSTANCE.getTimeZoneId())).toString("HH:mm"));
        }
    }

    @SuppressLint("SetTextI18n")
    private void onCardFocusChanged(CardFocus cardFocus) {
        Integer cardIndex;
        List<CardDataItem> items;
        CardsDataModel cardsDataModel = assistanceClient.getCardsDataModel();
        // The index is null when there is no model or no item list, and -1 when the focused item
        // is not in the list, so the label reads "index = null" or "index = -1" in those cases.
        if (cardsDataModel == null || (items = cardsDataModel.getItems()) == null) {
            cardIndex = null;
        } else {
            cardIndex = Integer.valueOf(items.indexOf(cardFocus.getCardDataItem()));
        }
        VibeLeg currentLeg = cardFocus.getCardDataItem().getCurrentLeg();
        String nextLegString = null;
        // Each leg line is appended only when that leg exists, e.g. "currentLeg = A to B" with no
        // nextLeg line on the final leg.
        String debugString = currentLeg != null ? debugString(currentLeg) : null;
        VibeLeg nextLeg = cardFocus.getCardDataItem().getNextLeg();
        if (nextLeg != null) {
            nextLegString = debugString(nextLeg);
        }
        String text = "Card Focus, index = " + cardIndex;
        if (debugString != null) {
            text = text + "\ncurrentLeg = " + debugString;
        }
        if (nextLegString != null) {
            text = text + "\nnextLeg = " + nextLegString;
        }
        // The onJourneyLeg line is always the last line of the label.
        String label = text + "\nonJourneyLeg = " + cardFocus.getOnJourneyLeg();
        TextView tv_card_focus = (TextView) findViewById(R.id.tv_card_focus);
        Intrinsics.checkNotNullExpressionValue(tv_card_focus, "tv_card_focus");
        tv_card_focus.setText(label);
        // Keeps the list's highlighted card in step with the label above.
        getDebugAssistanceCardsAdapter().select(cardFocus.getCardDataItem());
    }

    @SuppressLint("SetTextI18n")
    private void onMapFocusChanged(JourneyMapFocus focus) {
        String focusKind;
        if (focus instanceof JourneyMapFocus.Poi) {
            focusKind = "POI";
        } else {
            focusKind = "LEG";
        }
        String debugString = debugString(focus.leg());
        VibePoi poi = focus.poi();
        String poiString = poi != null ? debugString(poi) : null;
        String text = "MapFocus: " + focusKind + " \nleg = " + debugString;
        if (poiString != null) {
            text = text + "\npoi = " + poiString;
        }
        TextView tv_map_focus = (TextView) findViewById(R.id.tv_map_focus);
        Intrinsics.checkNotNullExpressionValue(tv_map_focus, "tv_map_focus");
        // The route line is then given the client's whole current focus state, not just the focus
        // passed in.
        tv_map_focus.setText(text);
        ((DebugRouteLineView) findViewById(R.id.debug_route_line_view)).setAssistanceFocusState(assistanceClient.getFocusState());
    }

    /**
     * The layout manager and adapter are set before the tracker is attached, and the tracker
     * receives the same RecyclerView.
     */
    private void setUpRecyclerView() {
        RecyclerView rv_all_cards = (RecyclerView) findViewById(R.id.rv_all_cards);
        Intrinsics.checkNotNullExpressionValue(rv_all_cards, "rv_all_cards");
        // A vertical linear list; fixed size lets RecyclerView skip relayout of itself when
        // adapter contents change.
        rv_all_cards.setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) findViewById(R.id.rv_all_cards)).setHasFixedSize(true);
        RecyclerView rv_all_cards2 = (RecyclerView) findViewById(R.id.rv_all_cards);
        Intrinsics.checkNotNullExpressionValue(rv_all_cards2, "rv_all_cards");
        rv_all_cards2.setAdapter(getDebugAssistanceCardsAdapter());
        ((RecyclerView) findViewById(R.id.rv_all_cards)).addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        DebugAssistanceCardsAdapter debugAssistanceCardsAdapter = getDebugAssistanceCardsAdapter();
        RecyclerView rv_all_cards3 = (RecyclerView) findViewById(R.id.rv_all_cards);
        Intrinsics.checkNotNullExpressionValue(rv_all_cards3, "rv_all_cards");
        debugAssistanceCardsAdapter.setTracker(rv_all_cards3);
    }

    @SuppressLint("SetTextI18n")
    private void userStateChanged(UserStateInfo userStateInfo) {
        String debugString;
        VibeLeg matchingLeg;
        VibeJourney journey;
        Iterable<VibeLeg> legs;
        String poiString = null;
        CardsDataModel cardsDataModel = assistanceClient.getCardsDataModel();
        VibeLeg vibeLeg = null;
        // Look up the journey leg the user state refers to
        if (!(cardsDataModel == null || (journey = cardsDataModel.getJourney()) == null || (legs = journey.getLegs()) == null)) {
            Iterator<VibeLeg> legIterator = legs.iterator();
            while (true) {
                if (!legIterator.hasNext()) {
                    // Running out of legs without a match leaves the leg null, so the Leg line is
                    // left out.
                    matchingLeg = null;
                    break;
                }
                matchingLeg = legIterator.next();
                VibeLeg candidateLeg = matchingLeg;
                Intrinsics.checkNotNullExpressionValue(candidateLeg, "it");
                // The first leg whose id equals the state's legId wins; the comparison is
                // null-safe, so a null legId matches a leg whose id is also null.
                if (Intrinsics.areEqual(candidateLeg.getId(), userStateInfo.getLegId())) {
                    break;
                }
            }
            vibeLeg = matchingLeg;
        }
        if (vibeLeg != null) {
            debugString = debugString(vibeLeg);
        } else {
            debugString = null;
        }
        VibePoi poi = userStateInfo.getPoi();
        if (poi != null) {
            poiString = debugString(poi);
        }
        // A key missing from the attributes map yields null, which prints as "Reason: null" and so
        // on.
        String reason = userStateInfo.getAttributes().get("REASON");
        String location = userStateInfo.getAttributes().get("LOCATION");
        String time = userStateInfo.getAttributes().get("TIME");
        String text = "User State: " + userStateInfo.getState() + "\nReason: " + reason + "\nLocation: " + location + "\nTime: " + time;
        LocationAttributes locationAttributes = userStateInfo.getLocationAttributes();
        if (locationAttributes != null) {
            // Present only when location attributes exist; the distance is formatted in metric
            // units using this activity as the context.
            text = text + "\nDistance: " + DistanceFormatKt.formatMetricDistance(locationAttributes.getDistance(), this) + ", accuracy = " + locationAttributes.isHighAccuracy();
        }
        if (debugString != null) {
            text = text + "\n Leg: " + debugString;
        }
        if (poiString != null) {
            text = text + "\n Poi: " + poiString;
        }
        TextView tv_user_state = (TextView) findViewById(R.id.tv_user_state);
        Intrinsics.checkNotNullExpressionValue(tv_user_state, "tv_user_state");
        tv_user_state.setText(text);
    }

    /**
     * Throws the uninitialized-property exception when the field is unset; the throw after it is
     * never reached because that call always throws.
     */
    public final AssistanceClient getAssistanceClient() {
        AssistanceClient client = this.assistanceClient;
        if (client != null) {
            return client;
        }
        Intrinsics.throwUninitializedPropertyAccessException("assistanceClient");
        throw null;
    }

    /**
     * Same contract as getAssistanceClient, for vibeContext.
     */
    public final Context getVibeContext() {
        Context context = this.vibeContext;
        if (context != null) {
            return context;
        }
        Intrinsics.throwUninitializedPropertyAccessException("vibeContext");
        throw null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be inflated before setUpRecyclerView and every findViewById call below.
        setContentView(R.layout.activity_debug_assistance);
        setUpRecyclerView();
        // Renders any model already present, since the update broadcasts below only cover later
        // changes.
        CardsDataModel cardsDataModel = assistanceClient.getCardsDataModel();
        if (cardsDataModel != null) {
            onCardDataModelUpdated(cardsDataModel);
        }
        // Started and Ended carry no payload, so both handlers re-read the model through the
        // getter and skip rendering when it is null.
        LocalBroadcastCenter.INSTANCE.register(this, "AssistanceStarted", new Function0<Unit>() {
            @Override // kotlin.jvm.functions.Function0
            public Unit invoke() {
                CardsDataModel cardsDataModel = getAssistanceClient().getCardsDataModel();
                if (cardsDataModel != null) {
                    onCardDataModelUpdated(cardsDataModel);
                }
                return Unit.INSTANCE;
            }
        });
        LocalBroadcastCenter.INSTANCE.register(this, "AssistanceEnded", new Function0<Unit>() {
            @Override // kotlin.jvm.functions.Function0
            public Unit invoke() {
                CardsDataModel cardsDataModel = getAssistanceClient().getCardsDataModel();
                if (cardsDataModel != null) {
                    onCardDataModelUpdated(cardsDataModel);
                }
                return Unit.INSTANCE;
            }
        });
        // Card updates carry the new model, which is rendered as received.
        LocalBroadcastCenter.INSTANCE.register(this, "AssistanceCardsUpdated", new Function1<CardsDataModel, Unit>() {
            @Override // kotlin.jvm.functions.Function1
            public Unit invoke(CardsDataModel cardsDataModel) {
                Intrinsics.checkNotNullParameter(cardsDataModel, "it");
                onCardDataModelUpdated(cardsDataModel);
                return Unit.INSTANCE;
            }
        });
        // The initial user state must be non-null or the check throws before any user-state
        // handler is registered.
        UserStateInfo userState = vibeContext.getUserState();
        Intrinsics.checkNotNullExpressionValue(userState, "vibeContext.userState");
        userStateChanged(userState);

        // Reset and change intents are handled the same way: the state is read from the
        // "stateInfo" extra, and an intent without it is ignored.
        LocalBroadcastCenter.INSTANCE.registerForIntent(this, "USER_STATE_RESET", new Function1<Intent, Unit>() {
            @Override // kotlin.jvm.functions.Function1
            public Unit invoke(Intent intent) {
                Intrinsics.checkNotNullParameter(intent, "it");
                UserStateInfo userStateInfo = (UserStateInfo) intent.getParcelableExtra("stateInfo");
                if (userStateInfo != null) {
                    userStateChanged(userStateInfo);
                }
                return Unit.INSTANCE;
            }
        });

        LocalBroadcastCenter.INSTANCE.registerForIntent(this, "USER_STATE_CHANGED", new Function1<Intent, Unit>() {
            @Override // kotlin.jvm.functions.Function1
            public Unit invoke(Intent intent) {
                Intrinsics.checkNotNullParameter(intent, "it");
                UserStateInfo userStateInfo = (UserStateInfo) intent.getParcelableExtra("stateInfo");
                if (userStateInfo != null) {
                    userStateChanged(userStateInfo);
                }
                return Unit.INSTANCE;
            }
        });

        // Map focus updates pass only the focus, while onMapFocusChanged still reads the full
        // focus state from the client.
        LocalBroadcastCenter.INSTANCE.register(this, "AssistanceJourneyMapFocusUpdated", new Function1<JourneyMapFocusState, Unit>() {
            @Override // kotlin.jvm.functions.Function1
            public Unit invoke(JourneyMapFocusState journeyMapFocusState) {
                Intrinsics.checkNotNullParameter(journeyMapFocusState, "it");
                Timber.d("Map Focus updated");
                onMapFocusChanged(journeyMapFocusState.getFocus());
                return Unit.INSTANCE;
            }
        });
        LocalBroadcastCenter.INSTANCE.register(this, "AssistanceCardFocusUpdated", new Function1<CardFocus, Unit>() {
            @Override // kotlin.jvm.functions.Function1
            public Unit invoke(CardFocus cardFocus) {
                Intrinsics.checkNotNullParameter(cardFocus, "it");
                Timber.d("Card Focus updated");
                onCardFocusChanged(cardFocus);
                return Unit.INSTANCE;
            }
        });
        // Renders the existing focus once, card focus before map focus; the map focus state inside
        // it is used without a null check.
        AssistanceFocusState focusState = assistanceClient.getFocusState();
        if (focusState != null) {
            onCardFocusChanged(focusState.getCardFocus());
            onMapFocusChanged(focusState.getMapFocus().getFocus());
        }
        // Called after every handler is registered, so updates that the refresh broadcasts reach
        // the handlers above.
        assistanceClient.refresh();
    }

    /**
     * Rejects null, so a set field is never null afterwards.
     */
    public final void setAssistanceClient(AssistanceClient assistanceClient2) {
        Intrinsics.checkNotNullParameter(assistanceClient2, "<set-?>");
        this.assistanceClient = assistanceClient2;
    }

    /**
     * Rejects null, like setAssistanceClient.
     */
    public final void setVibeContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.vibeContext = context;
    }
}
