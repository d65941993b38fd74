/*
 * Keeps one shared assistance state for the active journey and turns it into card, map-focus and
 * lifecycle broadcasts on LocalBroadcastCenter. The constructor subscribes to logout, user-state,
 * journey-update and app foreground/background events; these reach update, which stores the
 * assistance state and runs the private refresh. That refresh parses cards, loads or creates the
 * journey's focus state from the repo, advances it with the user state and last location, saves it
 * back, broadcasts what changed and arms the end timer. The timer removes the journey once arrival
 * plus the configured delay has passed. The fields assistanceState, focusState, cardsDataModel,
 * lastActiveUserState and sentAssistanceStarted are shared by every path, and clearCards resets
 * them together.
 */
package com.cyletec.assistance.controller;

import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.assistance.models.AssistanceFocusState;
import com.cyletec.assistance.models.AssistanceJourneyState;
import com.cyletec.assistance.models.AssistanceSharedConst;
import com.cyletec.assistance.models.CardDataItem;
import com.cyletec.assistance.models.CardFocus;
import com.cyletec.assistance.models.CardsDataModel;
import com.cyletec.assistance.models.JourneyMapFocus;
import com.cyletec.assistance.models.JourneyMapFocusState;
import com.cyletec.assistance.repos.AssistanceFocusStateRepo;
import com.cyletec.core.common.extensions.sdk.VibeJourneyKt;
import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.core.data.model.AppState;
import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.api.AxonError;
import com.cyletec.model.domain.assistance.AssistanceState;
import com.cyletec.model.domain.assistance.AssistanceStateConfig;
import com.cyletec.model.domain.context.UserStateInfo;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.utils.extensions.common.LatLngKt;
import com.cyletec.utils.extensions.vibesdk.VibePoiKt;
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter;
import com.cyletec.utils.impls.broadcastcenter.Payload;
import com.cyletec.utils.scope.FeatureScope;
import com.cyletec.vibe.Bookmarks;
import com.cyletec.vibe.Context;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Objects;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.ClosedFloatingPointRange;

import org.joda.time.DateTime;

import timber.log.Timber;

/**
 * Instance of this class should be shared for all Assistance components.
 */
@FeatureScope
public final class AssistanceController {

    /**
     * Set by scheduleNavigationEndTimer only when the computed end time is still in the future,
     * and cleared on app background; the setter does not reschedule anything.
     */
    @Nullable
    private DateTime endAssistanceDate;

    /**
     * Holds at most one pending end-of-assistance runnable, because both
     * scheduleNavigationEndTimer and onAppBackground remove all callbacks before anything new is
     * posted.
     */
    private final Handler endAssistanceHandler = new Handler(Looper.getMainLooper());

    private final Context context;
    private final LocationLiveData locationLiveData;

    /**
     * Last accepted assistance state; getJourney derives the current journey from it. It is null
     * until the first update or journey-update event and becomes NO_ASSISTANCE after clearCards.
     */
    @Nullable
    private AssistanceState assistanceState;

    /**
     * Last parsed cards, kept so refresh broadcasts AssistanceCardsUpdated only when a newly
     * parsed model differs.
     */
    @Nullable
    private CardsDataModel cardsDataModel;

    /**
     * In-memory copy of the repo's focus state for the current journey; null means no refresh has
     * run since construction or the last clearCards, which refresh treats as a first launch.
     */
    @Nullable
    private AssistanceFocusState focusState;

    private final AssistanceFocusStateRepo focusStateRepo;
    private final CardsDataModelParser cardsParser;
    private final AssistanceStateConfig stateConfig;
    private final Bookmarks bookmarks;

    /**
     * Guards AssistanceStarted so the refresh path sends it at most once per journey.
     */
    private boolean sentAssistanceStarted;

    /**
     * Most recent user state whose journey id matched the current journey; getUserStateToUse
     * prefers it over the context's user state.
     */
    @Nullable
    private UserStateInfo lastActiveUserState;

    /**
     * Stores collaborators, then registers every listener with this instance as the owner key.
     */
    public AssistanceController(final AssistanceFocusStateRepo focusStateRepo,
                         final CardsDataModelParser cardsParser,
                         final AssistanceStateConfig stateConfig,
                         final Context context,
                         final LocationLiveData locationLiveData,
                         final Bookmarks bookmarks) {
        this.focusStateRepo = focusStateRepo;
        this.cardsParser = cardsParser;
        this.stateConfig = stateConfig;
        this.context = context;
        this.locationLiveData = locationLiveData;
        this.bookmarks = bookmarks;

        // register for updates

        LocalBroadcastCenter.INSTANCE.registerForIntent(this, "LOGOUT", new Function1<Intent, Unit>() {
            @Override
            public Unit invoke(final Intent intent) {
                // On logout, the current journey's cards and focus state are dropped.
                clearCardsAndStopUpdating();
                return Unit.INSTANCE;
            }
        });

        LocalBroadcastCenter.INSTANCE.registerForIntent(this, "USER_STATE_RESET", new Function1<Intent, Unit>() {
            @Override
            public Unit invoke(final Intent intent) {
                // Reset and change events are handled the same way; intents without a "stateInfo"
                // extra are ignored.
                final UserStateInfo userStateInfo = intent.getParcelableExtra("stateInfo");
                if (userStateInfo != null) {
                    userStateChanged(userStateInfo);
                }
                return Unit.INSTANCE;
            }
        });

        LocalBroadcastCenter.INSTANCE.registerForIntent(this, "USER_STATE_CHANGED", new Function1<Intent, Unit>() {
            @Override
            public Unit invoke(final Intent intent) {
                final UserStateInfo userStateInfo = intent.getParcelableExtra("stateInfo");
                if (userStateInfo != null) {
                    userStateChanged(userStateInfo);
                }
                return Unit.INSTANCE;
            }
        });

        LocalBroadcastCenter.INSTANCE.registerForIntent(this, "ASSISTANCE_JOURNEY_UPDATED", new Function1<Intent, Unit>() {
            @Override
            public Unit invoke(final Intent intent) {
                // Intents without an "assistanceState" extra are ignored.
                final AssistanceState assistanceState = intent.getParcelableExtra("assistanceState");
                if (assistanceState != null) {
                    assistanceJourneyUpdated(assistanceState);
                }
                return Unit.INSTANCE;
            }
        });

        LocalBroadcastCenter.INSTANCE.register(this, "AppStateAction", new Function1<AppState, Unit>() {
            @Override
            public Unit invoke(final AppState state) {
                // Any other AppState value is ignored.
                switch (state) {
                    case BACKGROUND:
                        onAppBackground();
                        break;
                    case FOREGROUND:
                        onAppForeground();
                        break;
                }
                return Unit.INSTANCE;
            }
        });
    }

    // -- Public --

    @Nullable
    public VibeLeg activeLeg() {
        // Returns the map-focus leg only when a journey exists and the stored focus state belongs
        // to that journey, so a stale focus state from another journey yields null.
        final VibeJourney journey = getJourney();
        if (journey == null) {
            return null;
        }

        final AssistanceFocusState focusState = this.focusState;
        if (focusState == null) {
            return null;
        }

        if (!Objects.equals(focusState == null ? null : focusState.getJourneyId(), journey == null ? null : journey.getId())) {
            return null;
        }

        // The field is read again into a local so that the map-focus reads below all use one
        // object.
        final AssistanceFocusState assistanceFocusState = this.focusState;
        if (assistanceFocusState == null) {
            return null;
        }

        final JourneyMapFocusState mapFocusState = assistanceFocusState.getMapFocus();
        if (mapFocusState == null) {
            return null;
        }

        final JourneyMapFocus focus = mapFocusState.getFocus();
        if (focus == null) {
            return null;
        }

        return focus.leg();
    }

    @Nullable
    public VibeLeg activeGuidanceLeg() {
        // Unlike activeLeg, this reads the card focus and does not check that the focus state
        // belongs to the current journey.
        final AssistanceFocusState focusState = this.focusState;
        if (focusState == null) {
            return null;
        }

        final CardFocus cardFocus = focusState.getCardFocus();
        if (cardFocus == null) {
            return null;
        }

        final CardDataItem cardDataItem = cardFocus.getCardDataItem();
        if (cardDataItem == null) {
            return null;
        }

        return cardDataItem == null ? null : cardDataItem.getCurrentLeg();
    }

    public boolean canDisplayWalkingLeg(@NonNull VibeLeg leg) {
        // Any leg other than the journey's first walking leg is displayable; only that first
        // walking leg is filtered below.
        boolean displayWalkingLeg = true;

        if (getJourney() != null && VibeJourneyKt.isFirstWalkingLeg(getJourney(), leg)) {
            final VibeJourney oJourney = getJourney();
            final List<VibeLeg> transitLegs = oJourney == null ? null : oJourney.getTransitLegs();
            final VibeLeg oLeg = transitLegs == null ? null : CollectionsKt.firstOrNull(transitLegs);
            final VibePoi firstLegDepartingPoi = oLeg == null ? null : oLeg.getDeparturePoi();
            final LatLng departingPOILatLng = firstLegDepartingPoi == null ? null : VibePoiKt.getLatLng(firstLegDepartingPoi);

            // May be null when no location is known; the distance is then null and the decision
            // falls through to the focus state's flag.
            final Location currentLocation = locationLiveData.getLastLocationSync();

            // distanceTo gives meters between the last fix and the first transit leg's departure
            // POI.
            final Float distanceToDeparture = (departingPOILatLng == null || currentLocation == null)
                    ? null : currentLocation.distanceTo(LatLngKt.toLocation(departingPOILatLng));

            // The first walking leg is hidden when the user is already within the range's start.
            // For example, if the range started at 50.0 and the user were 30 m away, the result
            // would be false; at 80 m the focus state decides.
            final ClosedFloatingPointRange<Double> walkingRange = AssistanceSharedConst.INSTANCE.getWALKING_DISTANCE_RANGE();
            if (distanceToDeparture != null && distanceToDeparture.floatValue() <= walkingRange.getStart().doubleValue()) {
                displayWalkingLeg = false;
            } else {
                final AssistanceFocusState assistanceFocusState = this.focusState;
                if (assistanceFocusState != null) {
                    displayWalkingLeg = assistanceFocusState.getCanDisplayFirstWalkingLeg();
                }
            }
        }
        return displayWalkingLeg;
    }

    /**
     * True only when the leg is the first walking leg (or no journey is set), canDisplayWalkingLeg
     * allows it, and the focus state reports that dynamic journey assistance has started; a null
     * focus state gives false.
     */
    public boolean canUpdateWalkingLeg(@NonNull VibeLeg leg) {
        final VibeJourney journey = getJourney();
        if (journey != null && !VibeJourneyKt.isFirstWalkingLeg(journey, leg)) {
            return false;
        }

        if (canDisplayWalkingLeg(leg)) {
            final AssistanceFocusState assistanceFocusState = this.focusState;
            final boolean started = assistanceFocusState == null ? false : assistanceFocusState.getDynamicJourneyAssistanceStarted();
            return started;
        }
        return false;
    }

    /**
     * Re-runs update with the stored assistance state and the best available user state; does
     * nothing before any assistance state has been stored.
     */
    public void refresh() {
        final AssistanceState assistanceState = this.assistanceState;
        if (assistanceState != null) {
            final UserStateInfo stateToUse = getUserStateToUse();
            if (stateToUse != null) {
                update(stateToUse, assistanceState);
            }
        }
    }


    /**
     * Seeds the controller from the context's assistance state, falling back to NO_ASSISTANCE when
     * the context has none; nothing happens without a user state.
     */
    public void start() {
        final UserStateInfo stateToUse = getUserStateToUse();
        if (stateToUse != null) {
            final AssistanceState oAssistanceState = context.getAssistanceState();
            final AssistanceState assistanceState = oAssistanceState == null ? AssistanceState.NO_ASSISTANCE : oAssistanceState;
            update(stateToUse, assistanceState);
        }
    }

    /**
     * Applies a user-chosen card to the repo's copy of the focus state using the last location,
     * persists it and adopts it as the in-memory state. The old foci are captured first so that
     * only the parts that actually changed are broadcast.
     */
    public void overrideCardFocus(@NonNull final CardDataItem cardDataItem) {
        final VibeJourney journey = getJourney();
        if (journey == null) {
            return;
        }

        final AssistanceFocusState assistanceFocusState = this.focusStateRepo.getAssistanceFocusState(journey);
        if (assistanceFocusState == null) {
            return;
        }

        final CardFocus oldCardFocus = assistanceFocusState.getCardFocus();
        final JourneyMapFocusState oldMapFocus = assistanceFocusState.getMapFocus();

        assistanceFocusState.overrideCardFocus(cardDataItem, locationLiveData.getLastLocationSync());

        focusStateRepo.setAssistanceFocusState(assistanceFocusState, journey.getId());
        this.focusState = assistanceFocusState;

        if (!Objects.equals(assistanceFocusState.getCardFocus(), oldCardFocus)) {
            LocalBroadcastCenter.INSTANCE.broadcast("AssistanceCardFocusUpdated", new Payload(assistanceFocusState.getCardFocus()));
        }
        if (!Objects.equals(assistanceFocusState.getMapFocus(), oldMapFocus)) {
            LocalBroadcastCenter.INSTANCE.broadcast("AssistanceJourneyMapFocusUpdated", new Payload(assistanceFocusState.getMapFocus()));
        }
    }

    /**
     * Mirrors overrideCardFocus and broadcasts only changed foci; it also runs on app background,
     * where it returns quietly when no journey or stored focus state exists.
     */
    public void clearOverrideCardFocus() {
        final VibeJourney journey = getJourney();
        if (journey == null) {
            return;
        }

        final AssistanceFocusState assistanceFocusState = this.focusStateRepo.getAssistanceFocusState(journey);
        if (assistanceFocusState == null) {
            return;
        }

        final CardFocus wasCardFocus = assistanceFocusState.getCardFocus();
        final JourneyMapFocusState wasMapFocus = assistanceFocusState.getMapFocus();

        assistanceFocusState.clearOverrideCardFocus();

        focusStateRepo.setAssistanceFocusState(assistanceFocusState, journey.getId());
        this.focusState = assistanceFocusState;

        if (!Objects.equals(assistanceFocusState.getCardFocus(), wasCardFocus)) {
            LocalBroadcastCenter.INSTANCE.broadcast("AssistanceCardFocusUpdated", new Payload(assistanceFocusState.getCardFocus()));
        }
        if (!Objects.equals(assistanceFocusState.getMapFocus(), wasMapFocus)) {
            LocalBroadcastCenter.INSTANCE.broadcast("AssistanceJourneyMapFocusUpdated", new Payload(assistanceFocusState.getMapFocus()));
        }
    }

    @NonNull
    public AssistanceJourneyState journeyState() {
        // Kotlin's first and last throw on an empty list, so a journey reaching this point must
        // have at least one leg.
        final List<VibeLeg> journeyLegs = getJourney() == null ? null : getJourney().getLegs();
        final VibeLeg firstLeg = journeyLegs == null ? null : CollectionsKt.first(journeyLegs);

        final List<VibeLeg> journeyLegs2 = getJourney() == null ? null : getJourney().getLegs();
        final VibeLeg lastLeg = journeyLegs2 == null ? null : CollectionsKt.last(journeyLegs2);

        final AssistanceFocusState focusState1 = this.focusState;
        if (focusState1 != null && firstLeg != null && lastLeg != null) {
            final AssistanceFocusState focusState = this.focusState;
            final JourneyMapFocusState mapFocusState = focusState == null ? null : focusState.getMapFocus();
            JourneyMapFocus mapFocus = mapFocusState == null ? null : mapFocusState.getFocus();

            final VibePoi fromPoi = firstLeg.getDeparturePoi();
            // The state is BEFORE while the map is focused on the first leg's departure POI and
            // ARRIVED while it is on the last leg's arrival POI. Any other focus, including none,
            // is ONGOING, and a missing focus state or journey gives UNKNOWN.
            if (Objects.equals(mapFocus, new JourneyMapFocus.Poi(fromPoi, firstLeg))) {
                return AssistanceJourneyState.BEFORE;
            } else {
                final VibePoi toPoi = lastLeg.getArrivalPoi();
                boolean arrived = Objects.equals(mapFocus, new JourneyMapFocus.Poi(toPoi, lastLeg));
                if (arrived) {
                    return AssistanceJourneyState.ARRIVED;
                } else {
                    return AssistanceJourneyState.ONGOING;
                }
            }
        } else {
            return AssistanceJourneyState.UNKNOWN;
        }
    }

    @Nullable
    public AssistanceFocusState getFocusState() {
        return focusState;
    }

    /**
     * Refreshes directly instead of through update, so the stored assistance state is reused as
     * is. Nothing happens when there is no state or assistance is off.
     */
    private void onAppForeground() {
        if (assistanceState != null) {
            if (Objects.equals(assistanceState, AssistanceState.NO_ASSISTANCE)) {
                return;
            }

            final UserStateInfo oUserState = getUserStateToUse();
            if (oUserState == null) {
                return;
            }

            refresh(oUserState, assistanceState);
        }
    }

    /**
     * Drops any user card override and cancels the pending end timer and its date; the next
     * refresh re-arms the timer.
     */
    private void onAppBackground() {
        clearOverrideCardFocus();
        endAssistanceDate = null;
        endAssistanceHandler.removeCallbacksAndMessages(null);
    }

    private void refresh(final UserStateInfo userState, final AssistanceState assistanceState) {
        // A state without an active journey takes the else branch and broadcasts AssistanceEnded
        // on every call.
        final VibeJourney journey = assistanceState.getActiveJourney();

        if (journey != null) {

            // Cards are parsed again on every refresh, so they always reflect the journey carried
            // by the given state.
            final CardsDataModel cardModel = cardsParser.parse(journey);

            final CardDataItem firstCardItem = CollectionsKt.firstOrNull(cardModel.getItems());
            final VibeLeg firstGuidanceLeg = CollectionsKt.firstOrNull(journey.getTransitLegs());

            // A journey with no cards or no transit legs gets no focus state, no broadcasts and no
            // end timer.
            if (firstCardItem == null || firstGuidanceLeg == null) {
                return;
            }

            // Computed before the focusState field is reassigned below; otherwise the first launch
            // could never be detected.
            final boolean firstlaunch = focusState == null;

            final AssistanceFocusState oFocusState = this.focusStateRepo.getAssistanceFocusState(journey);
            // Without a stored focus state, a new one starts on the first card and the first
            // transit leg.
            final AssistanceFocusState focusState = oFocusState == null
                    ? new AssistanceFocusState(journey, firstCardItem, firstGuidanceLeg)
                    : oFocusState;

            // Each component of the returned pair is null when that focus did not change, which
            // decides the broadcasts below.
            final Pair<CardFocus, JourneyMapFocusState> focusUpdates = focusState.update(
                    userState,
                    cardModel,
                    locationLiveData.getLastLocationSync()
            );

            final CardFocus cardFocusUpdate = focusUpdates.component1();
            final JourneyMapFocusState mapFocusUpdate = focusUpdates.component2();

            if (userState.atArrivalPoi(journey)) {
                focusState.setHasArrived();
            }

            // The fields and the repo are updated before the timer is scheduled, because that call
            // may remove the journey synchronously and must find the new state to clear.
            focusStateRepo.setAssistanceFocusState(focusState, journey.getId());
            // On the first run cardsDataModel is null, so the cards are always broadcast once.
            if (!Objects.equals(cardModel, cardsDataModel)) {
                LocalBroadcastCenter.INSTANCE.broadcast("AssistanceCardsUpdated", new Payload(cardModel));
                Timber.d("AssistanceCardsUpdated : " + cardModel);
            }
            this.cardsDataModel = cardModel;
            this.focusState = focusState;

            // When the end time has already passed, this removes the journey immediately and
            // returns false, which suppresses AssistanceStarted below.
            final boolean scheduleEndAssistance = scheduleNavigationEndTimer(journey, focusState.getArrivalTimeStamp());

            // send updates out
            if (firstlaunch || cardFocusUpdate != null) {
                Timber.d("first launch " + firstlaunch + ", cardFocusUpdate: " + cardFocusUpdate);
                // On a first launch with no reported change, the current focus is sent so
                // listeners receive an initial value.
                final CardFocus cardFocus = cardFocusUpdate == null ? focusState.getCardFocus() : cardFocusUpdate;
                LocalBroadcastCenter.INSTANCE.broadcast("AssistanceCardFocusUpdated", new Payload(cardFocus));
            }
            if (firstlaunch || mapFocusUpdate != null) {
                final JourneyMapFocusState mapFocus = mapFocusUpdate == null ? focusState.getMapFocus() : mapFocusUpdate;
                LocalBroadcastCenter.INSTANCE.broadcast("AssistanceJourneyMapFocusUpdated", new Payload(mapFocus));
            }
            // This path sends AssistanceStarted only while the flag is unset. clearCards resets
            // the flag for the next journey.
            if (scheduleEndAssistance && !sentAssistanceStarted) {
                LocalBroadcastCenter.INSTANCE.broadcast("AssistanceStarted", new Payload(assistanceState));
                sentAssistanceStarted = true;
            }
        } else {
            LocalBroadcastCenter.INSTANCE.broadcast("AssistanceEnded");
        }
    }

    @Nullable
    public DateTime getEndAssistanceDate() {
        return endAssistanceDate;
    }

    /**
     * Only the stored value changes; the pending timer keeps its original delay.
     */
    public void setEndAssistanceDate(@Nullable DateTime endAssistanceDate) {
        this.endAssistanceDate = endAssistanceDate;
    }

    @Nullable
    public CardsDataModel getCardsDataModel() {
        return cardsDataModel;
    }

    public boolean isFocusOverriddenByUser() {
        final AssistanceFocusState focusState = this.focusState;
        // False when there is no focus state.
        return focusState == null ? false : focusState.isFocusOverriddenByUser();
    }

    /**
     * Sets the flag on the repo's copy of the focus state and persists it; does nothing without a
     * journey or a stored focus state.
     */
    public void setDisableInsignificantAutoMapFocusUpdates() {
        final VibeJourney journey = getJourney();
        if (journey == null) {
            return;
        }

        final AssistanceFocusState focusState = this.focusStateRepo.getAssistanceFocusState(journey);
        if (focusState == null) {
            return;
        }

        focusState.setDisableInsignificantAutoMapFocusUpdates();

        focusStateRepo.setAssistanceFocusState(focusState, journey.getId());
        this.focusState = focusState;
    }

    public void removeJourney$assistance_switzerlandRelease(@NonNull final String journeyId) {
        // Compares against the context's assistance state, not the stored field, so a removal
        // request for any other journey id is ignored.
        final AssistanceState assistanceState = context.getAssistanceState();
        final VibeJourney currentJourney = assistanceState == null ? null : assistanceState.getActiveJourney();
        if (currentJourney == null) {
            return;
        }

        if (Objects.equals(currentJourney.getId(), journeyId)) {
            clearCards(journeyId);
            // After clearCards the stored state is NO_ASSISTANCE, so this refresh feeds
            // NO_ASSISTANCE back through update with the context's user state.
            refresh();

            final AssistanceState contextAssistanceState = context.getAssistanceState();
            // The bookmark id is read from the context after clearing; successful deletion needs
            // no further action and failures are only logged.
            final String bookmarkId = contextAssistanceState == null ? null : contextAssistanceState.getActiveBookmarkId();
            if (bookmarkId != null) {
                bookmarks.deleteVibeJourneyBookmark(bookmarkId, new ApiCallback<Boolean>() {
                    @Override
                    public void success(Boolean result) {

                    }

                    @Override
                    public void error(AxonError error) {
                        StringBuilder msg = new StringBuilder();
                        msg.append("deleting bookmark error ");
                        // A null error appends the text "null" to the log message.
                        msg.append(error == null ? null : error.getFullMessage());
                        Timber.e(msg.toString());
                    }
                });
            }
        }
    }

    // -- Private --

    private void userStateChanged(final UserStateInfo userStateInfo) {
        // handle changes only for the current journey
        final VibeJourney journey = getJourney();
        // Only user states for the current journey are kept. When there is no journey, a state
        // whose journey id is also null passes but updates nothing until an assistance state
        // exists.
        if (Objects.equals(journey == null ? null : journey.getId(), userStateInfo.getJourneyId())) {
            this.lastActiveUserState = userStateInfo;
            final AssistanceState state = this.assistanceState;
            if (state != null) {
                update(userStateInfo, state);
            }
        }
    }

    /**
     * With an active journey the state is stored and refreshed. Otherwise the previous journey, if
     * any, is cleared, which sets the stored state to NO_ASSISTANCE.
     */
    private void update(final UserStateInfo userStateInfo, final AssistanceState assistanceState) {
        final VibeJourney journey = assistanceState.getActiveJourney();
        if (journey != null) {
            this.assistanceState = assistanceState;
            refresh(userStateInfo, assistanceState);
        } else {
            final VibeJourney oldJourney = getJourney();
            final String journeyId = oldJourney == null ? null : oldJourney.getId();
            if (journeyId != null) {
                clearCards(journeyId);
            }
        }
    }

    private void assistanceJourneyUpdated(final AssistanceState assistanceState) {
        // The previous journey is captured before update can overwrite the field, so a journey
        // change can be detected afterwards.
        final VibeJourney previousJourney = this.assistanceState == null ? null : this.assistanceState.getActiveJourney();
        final UserStateInfo userStateInfo = getUserStateToUse();
        if (userStateInfo != null) {
            update(userStateInfo, assistanceState);
        }

        // AssistanceStarted is sent whenever the active journey id changes to a non-null id, even
        // if it was already sent; setting the flag stops refresh from sending it again.
        if (!Objects.equals(previousJourney == null ? null : previousJourney.getId(), assistanceState.getActiveJourney() == null ? null :
                assistanceState.getActiveJourney().getId())) {
            if (assistanceState.getActiveJourney() != null
                    && assistanceState.getActiveJourney().getId() != null) {
                sentAssistanceStarted = true;
                LocalBroadcastCenter.INSTANCE.broadcast("AssistanceStarted", new Payload(assistanceState));
            }
        }

        // Stored even when update was skipped for lack of a user state, so the next refresh or
        // foreground event uses the new state.
        this.assistanceState = assistanceState;
    }

    private void clearCardsAndStopUpdating() {
        final VibeJourney currentJourney = getJourney();
        final String journeyId = currentJourney == null ? null : currentJourney.getId();
        // Nothing is cleared when there is no current journey id; the end timer is left untouched
        // here.
        if (journeyId != null) {
            final VibeJourney oldJourney = getJourney();
            String id = oldJourney.getId();
            clearCards(id);
        }
    }

    private void clearCards(@NonNull final String journeyId) {
        // AssistanceEnded goes out once per clearing; a state that is already NO_ASSISTANCE stays
        // silent.
        if (!Objects.equals(assistanceState, AssistanceState.NO_ASSISTANCE)) {
            LocalBroadcastCenter.INSTANCE.broadcast("AssistanceEnded");
        }

        // All per-journey state is reset together so the next journey starts as a first launch
        // with a fresh AssistanceStarted guard.
        this.assistanceState = AssistanceState.NO_ASSISTANCE;
        this.focusState = null;
        this.cardsDataModel = null;

        final String id = journeyId;
        focusStateRepo.removeAssistanceFocusState(id);
        this.lastActiveUserState = null;
        this.sentAssistanceStarted = false;
    }

    @Nullable
    private VibeJourney getJourney() {
        return assistanceState == null ? null : assistanceState.getActiveJourney();
    }

    /**
     * Cancels any previous timer, then works out arrival plus the configured delay. For example,
     * an arrival of 1,000,000 ms plus 300,000 ms ends at 1,300,000; at a current time of 1,120,000
     * the runnable is posted with a 180,000 ms delay and true is returned.
     */
    private boolean scheduleNavigationEndTimer(final VibeJourney journey, final Long arrivalTimeStamp) {
        endAssistanceHandler.removeCallbacksAndMessages(null);

        // The focus state's arrival timestamp takes precedence over the journey's own arrival
        // timestamp.
        long arrivalTimestamp = arrivalTimeStamp == null ? journey.getArrivalTimestamp() : arrivalTimeStamp;

        final DateTime endAssistanceTime = new DateTime(arrivalTimestamp).plus(stateConfig.getAssistanceFinishesAfterJourneyArrivalMilliseconds());
        if (endAssistanceTime.isAfterNow()) {
            this.endAssistanceDate = endAssistanceTime;
            // fires once the end of assistance has been reached
            endAssistanceHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // The captured journey's id is passed on; removal does nothing if that journey
                    // is no longer the context's active one when the timer fires.
                    final String journeyId = journey.getId();
                    removeJourney$assistance_switzerlandRelease(journeyId);
                }
            }, endAssistanceTime.getMillis() - DateTime.now().getMillis());
            return true;
        } else {
            // An end time already in the past ends assistance at once and reports that no timer
            // was armed.
            final String journeyId = journey.getId();
            removeJourney$assistance_switzerlandRelease(journeyId);
            return false;
        }
    }

    @Nullable
    private UserStateInfo getUserStateToUse() {
        // Falls back to the context's user state until a matching user state has been received,
        // and again after clearCards resets it.
        return this.lastActiveUserState == null
                ? this.context.getUserState()
                : this.lastActiveUserState;
    }
}
