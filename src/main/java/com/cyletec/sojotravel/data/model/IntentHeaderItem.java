/*
 * Models the header row of a search-intent list. It flattens the journeys of every IntentData
 * entry into one list of legs and derives several things from them: a disruption classification, a
 * disruption message, a liveticker message and a notification icon. Departure and arrival names
 * and request POIs come from the first entry only. Every derived value is recomputed on each call
 * from the current intentData list, which setIntentData and updateDisruptionMessage can replace,
 * so results follow the latest list. updateDisruptionNotificationState returns a new item rather
 * than mutating this one.
 */
package com.cyletec.sojotravel.data.model;

import com.cyletec.core.common.extensions.DisruptionsNotificationStateKt;
import com.cyletec.core.common.extensions.LatLngKt;
import com.cyletec.core.data.config.BuildConfigKt;
import com.cyletec.core.data.config.Flavor;
import com.cyletec.core.data.model.IntentData;
import com.cyletec.core.data.model.IntentState;
import com.cyletec.core.data.model.JourneyDisruptionType;
import com.cyletec.core.data.model.ListItem;
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi;
import com.cyletec.model.domain.disruptions.DisruptionsNotificationState;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibeServiceMessage;
import com.cyletec.model.domain.journey.VibeServiceMessageCategory;
import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.extensions.IntentHeaderItemExtKt;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.cyletec.utils.extensions.vibesdk.VibeLegKt;
import com.cyletec.utils.extensions.vibesdk.VibePoiKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class IntentHeaderItem extends ListItem {

    /**
     * Data model that represents the header data of a current search intent.
     * Contains basic information about search intent
     *
     * @param intentData            List<[IntentData]>   data about journey intent
     * @param intentState           [IntentState] current origin of intent
     * @param disruptionNotificationState current disruption notification state for a journey intent
     */

    private List<IntentData> intentData;

    /**
     * Origin of the intent. HOME_INTENT changes how the arrival name and POI are built, and only
     * JOURNEY_INTENT enables the notification icon.
     */
    private final IntentState intentState;

    /**
     * Plain flag with no effect on any derived value here. It starts false and is not carried over
     * by updateDisruptionNotificationState.
     */
    private boolean isFakeIntent;

    /**
     * May be null, in which case getDisruptionsNotificationIcon returns 0.
     */
    private final DisruptionsNotificationState disruptionNotificationState;

    /**
     * The list reference is stored as given, not copied, so later changes to that list show up in
     * every derived getter.
     */
    public IntentHeaderItem(final List<IntentData> intentData,
                            final IntentState intentState,
                            final DisruptionsNotificationState disruptionNotificationState) {
        this.intentData = intentData;
        this.intentState = intentState;
        this.disruptionNotificationState = disruptionNotificationState;
    }

    /**
     * True only when at least one leg has an information category and the journey is not an
     * essential service. For example, a bus leg with an information category, next to a walking
     * leg, gives true unless the bus leg is an essential-service leg.
     */
    private boolean getShowDisruptedMessage() {
        final List<VibeLeg> legs = getListLegsData();

        boolean hasAnyInfoCategory = false;
        for (VibeLeg leg : legs) {
            if (VibeLegKt.getHasAnyInformationCategory(leg)) {
                hasAnyInfoCategory = true;
                break;
            }
        }

        return hasAnyInfoCategory && !isEssentialService();
    }

    public DisruptionsNotificationState getDisruptionNotificationState() {
        return this.disruptionNotificationState;
    }

    /**
     * The checks run in order (unmuted, muted today, muted forever) and the first match wins. It
     * returns 0 when the intent is not a journey intent, the state is null, or no predicate
     * matches, so callers must treat 0 as no icon.
     */
    public int getDisruptionsNotificationIcon() {
        int resId = 0;
        if (intentState == IntentState.JOURNEY_INTENT && disruptionNotificationState != null) {

            if (DisruptionsNotificationStateKt.isUnMuted(disruptionNotificationState)) {
                resId = R.drawable.ic_disruption_alarm_un_muted;
            } else if (DisruptionsNotificationStateKt.isMutedToday(disruptionNotificationState)) {
                resId = R.drawable.ic_disruption_alarm_muted_today;
            } else if (DisruptionsNotificationStateKt.isMutedForever(disruptionNotificationState)) {
                resId = R.drawable.ic_disruption_alarm_muted;
            }
        }

        return resId;
    }

    /**
     * Despite the name, this replaces the whole intent data list, the same as setIntentData, and
     * every getter then reads the new list.
     */
    public void updateDisruptionMessage(List<IntentData> intentData) {
        this.intentData = intentData;
    }

    /**
     * The copy shares the same intentData list reference and keeps intentState, but its
     * isFakeIntent is reset to false.
     */
    public IntentHeaderItem updateDisruptionNotificationState(final DisruptionsNotificationState disruptionNotificationState) {
        return new IntentHeaderItem(intentData, intentState, disruptionNotificationState);
    }

    /**
     * Collects the service messages of every leg that has transit details, in leg order. Legs
     * without transit details, such as walking legs, contribute nothing, and an empty leg list
     * gives an empty result.
     */
    private List<VibeServiceMessage> getVibeServiceMessages() {
        List<VibeLeg> legs = getListLegsData();

        ArrayList<VibeLeg> transits = new ArrayList<>();
        for (VibeLeg transport : legs) {
            if (transport.getTransitDetails() != null) {
                transits.add(transport);
            }
        }
        ArrayList<VibeTransitDetails> transitDetails = new ArrayList<>(transits.size());
        for (VibeLeg transport : transits) {
            transitDetails.add(transport.getTransitDetails());
        }
        ArrayList<VibeServiceMessage> filtered = new ArrayList<>();
        for (VibeTransitDetails transportDetails : transitDetails) {
            filtered.addAll(transportDetails.getServiceMessages());
        }
        return filtered;
    }

    /**
     * Returns null when the item counts as disrupted or the flavour-specific type is GOOD.
     * Otherwise it prefers a cancelled leg over a delayed one and takes its first non-liveticker
     * message. If that leg gives nothing, it takes the first non-liveticker message across all
     * transit legs.
     */
    public String getDisruptionMessage() {
        if (getShowDisruptedMessage() || getShouldNotShowMsgForGoodService()) {
            return null;
        }

        String msg = null;
        // Cancellation outranks delay, so a journey with one cancelled leg and one delayed leg
        // reports the cancelled leg's text.
        VibeLeg leg = getCancelledLeg();
        if (leg == null) {
            leg = getDelayedLeg();
        }
        List<VibeServiceMessage> messages;
        if (leg != null && leg.getTransitDetails() != null && leg.getTransitDetails().getServiceMessages() != null) {
            messages = leg.getTransitDetails().getServiceMessages();
            Predicate<VibeServiceMessage> predicate = disruptionMsgPredicate;
            for (VibeServiceMessage element : messages) {
                if (predicate.test(element)) {
                    msg = element.getText();
                    break;
                }
            }
        }
        // Fall back to all service messages when the affected leg yields no text
        if (msg == null) {
            messages = getVibeServiceMessages();
            Predicate<VibeServiceMessage> predicate = disruptionMsgPredicate;
            for (VibeServiceMessage element : messages) {
                if (predicate.test(element)) {
                    msg = element.getText();
                    break;
                }
            }
        }

        // A message with empty text is reported as null, so callers see one "no message" value.
        return msg != null && msg.length() > 0 ? msg : null;
    }

    public List<IntentData> getIntentData() {
        return this.intentData;
    }

    public IntentState getIntentState() {
        return intentState;
    }

    /**
     * Linear search that returns the first leg for which isCancelled holds. Each non-cancelled leg
     * hits continue, and running out of legs, including an empty list, yields null.
     */
    public VibeLeg getCancelledLeg() {
        Iterator<VibeLeg> iterator = getListLegsData().iterator();

        VibeLeg cancelledLeg;
        while(true) {
            if (iterator.hasNext()) {
                cancelledLeg = iterator.next();
                if (!VibeLegKt.isCancelled(cancelledLeg)) {
                    continue;
                }
                break;
            }

            cancelledLeg = null;
            break;
        }

        return cancelledLeg;
    }

    /**
     * Two passes. The first looks for a leg with any time delay. Only if none is found does the
     * second look among legs with transit details for one with a delay category. For example, with
     * legs [walk, bus with a delay category but no time delay], the first pass gives null and the
     * second returns the bus.
     */
    public VibeLeg getDelayedLeg() {
        Iterator<VibeLeg> iterator = getListLegsData().iterator();

        VibeLeg delayedLeg;
        VibeLeg result;
        while (true) {
            if (iterator.hasNext()) {
                result = iterator.next();
                if (!com.cyletec.core.common.extensions.sdk.VibeLegKt.isAnyTimeDelay(result)) continue;
                delayedLeg = result;
                break;
            }

            delayedLeg = null;
            break;
        }

        result = delayedLeg;
        // The fallback pass skips legs without transit details before testing delay categories.
        if (delayedLeg == null) {
            Iterable<VibeLeg> legs = getListLegsData();
            Collection<VibeLeg> transitLegs = new ArrayList<>();

            Iterator<VibeLeg> legIterator = legs.iterator();

            while (legIterator.hasNext()) {
                VibeLeg leg = legIterator.next();
                if (leg.getTransitDetails() != null) {
                    transitLegs.add(leg);
                }
            }

            Iterator<VibeLeg> transitIterator = transitLegs.iterator();

            VibeLeg found;
            while (true) {
                if (transitIterator.hasNext()) {
                    VibeLeg leg = transitIterator.next();
                    if (!VibeLegKt.getHasAnyDelayCategory(leg)) continue;

                    found = leg;
                    break;
                }

                found = null;
                break;
            }

            result = found;
        }

        return result;
    }

    /**
     * Skips entries whose journey is null and keeps entry and leg order. It builds a fresh list on
     * each call, so callers may change the result, but repeated calls rebuild it. intentData must
     * be non-null, or size() throws a NullPointerException.
     */
    public List<VibeLeg> getListLegsData() {
        final List<IntentData> intentData = this.intentData;

        List<VibeJourney> journeys = new ArrayList<>(intentData.size());
        Iterator<IntentData> dataIterator = intentData.iterator();

        while(dataIterator.hasNext()) {
            IntentData data = dataIterator.next();
            if (data.getJourney() != null) {
                journeys.add(data.getJourney());
            }
        }

        List<VibeLeg> destination = new ArrayList<>();
        Iterator<VibeJourney> iterator = journeys.iterator();

        while (iterator.hasNext()) {
            VibeJourney journey = iterator.next();
            destination.addAll(journey.getLegs());
        }

        return destination;
    }

    /**
     * Always null for the SINGAPORE flavour. Otherwise it returns the first LIVETICKER-category
     * message among transit legs, or null if there is none.
     */
    public final VibeServiceMessage getLivetickerServiceMessage() {
        VibeServiceMessage message;

        if (BuildConfigKt.getFlavor() != Flavor.SINGAPORE) {
            Iterable<VibeServiceMessage> serviceMessages = getVibeServiceMessages();

            VibeServiceMessage found = null;
            Iterator<VibeServiceMessage> iterator = serviceMessages.iterator();

            while(iterator.hasNext()) {
                VibeServiceMessage element = iterator.next();
                if (element.getCategory() == VibeServiceMessageCategory.LIVETICKER) {
                    found = element;
                    break;
                }
            }

            message = found;
        } else {
            message = null;
        }

        return message;
    }

    /**
     * HOME_INTENT always uses the fixed home title string, even without journey data. Other states
     * use the arrival POI name of the first entry's journey, which is null when the list is empty
     * or the journey or its arrival POI is missing.
     */
    public String getArrivalName() {
        String name;
        switch (intentState) {
            case HOME_INTENT:
                name = ResourcesKt.getString(R.string.drawer_homeIntent_title);
                break;

            default: {
                name = null;

                Iterator<IntentData> iterator = this.intentData.iterator();
                if (iterator.hasNext()) {
                    VibeJourney journey = iterator.next().getJourney();
                    if (journey != null) {
                        VibePoi arrivalPoi = journey.getArrivalPoi();
                        if (arrivalPoi != null) {
                            name = arrivalPoi.getName();
                        }
                    }
                }
                break;
            }
        }

        return name;
    }

    /**
     * Reads only the first entry. Even for HOME_INTENT a journey arrival POI is required, and its
     * coordinates are turned into a home-location POI. Every other state converts the arrival POI
     * directly. Any missing step gives null.
     */
    public final RequestPoi getArrivalRequestPoi() {
        RequestPoi poi;
        Iterator<IntentData> iterator = this.intentData.iterator();

        if (iterator.hasNext()) {
            VibeJourney journey = iterator.next().getJourney();

            if (journey != null) {
                final VibePoi arrivalPos = journey.getArrivalPoi();

                if (arrivalPos != null) {
                    switch (intentState) {
                        case HOME_INTENT:
                            poi = LatLngKt.toHomeLocationPoi(VibePoiKt.getLatLng(arrivalPos));
                            break;

                        default:
                            poi = com.cyletec.core.common.extensions.sdk.VibePoiKt.requestPoi(arrivalPos);
                            break;
                    }
                } else {
                    poi = null;
                }
            } else {
                poi = null;
            }
        } else {
            poi = null;
        }

        return poi;
    }

    /**
     * The name comes from the IntentData's own departure, not from the journey's departure POI
     * that getDepartureRequestPoi uses, so the two can disagree.
     */
    public String getDepartureName() {
        Iterator<IntentData> iterator = this.intentData.iterator();
        String name = null;
        if (iterator.hasNext()) {
            VibePoi departure = iterator.next().getDeparture();
            if (departure != null) {
                name = departure.getName();
            }
        }
        return name;
    }

    public final RequestPoi getDepartureRequestPoi() {
        RequestPoi poi;
        Iterator<IntentData> iterator = getIntentData().iterator();

        if (iterator.hasNext()) {
            VibeJourney journey = iterator.next().getJourney();

            if (journey != null) {
                final VibePoi departurePos = journey.getDeparturePoi();

                if (departurePos != null) {
                    // A departure whose name matches the current-location string, ignoring case,
                    // becomes a my-location POI built from its coordinates. Any other name is
                    // converted directly. The departure name must be non-null here.
                    poi = departurePos.getName().equalsIgnoreCase(ResourcesKt.getString(R.string.touch_time_table_current_location)) ? LatLngKt.toMyLocationPoi(VibePoiKt.getLatLng(departurePos)) : com.cyletec.core.common.extensions.sdk.VibePoiKt.requestPoi(departurePos);
                } else {
                    poi = null;
                }
            } else {
                poi = null;
            }
        } else {
            poi = null;
        }

        return poi;
    }

    @Override
    public int getItemType() {
        // Marks this item as the section-header row. The load-more row reports TYPE_LOADING
        // instead.
        return TYPE_SECTION;
    }

    public boolean isFakeIntent() {
        return this.isFakeIntent;
    }

    public void setFakeIntent(boolean isFakeIntent) {
        this.isFakeIntent = isFakeIntent;
    }

    public void setIntentData(List<IntentData> intentData) {
        this.intentData = intentData;
    }

    /**
     * Every category except LIVETICKER counts as disruption text. Liveticker messages are exposed
     * separately through getLivetickerServiceMessage.
     */
    private final Predicate<VibeServiceMessage> disruptionMsgPredicate = vibeServiceMsg -> vibeServiceMsg.getCategory() != VibeServiceMessageCategory.LIVETICKER;

    /**
     * The checks run in order and the first match wins: cancelled, possible cancellation
     * (disruption category), disrupted (see getShowDisruptedMessage), delay (time delay or delay
     * category), then GOOD. For example, a cancelled leg plus a delayed leg gives CANCELLED.
     */
    public final JourneyDisruptionType getDisruptionType() {
        final List<VibeLeg> legsData = getListLegsData();

        JourneyDisruptionType type;

        if (legsData.stream().anyMatch(VibeLegKt::isCancelled)) {
            type = JourneyDisruptionType.CANCELLED;
        } else if (legsData.stream().anyMatch(VibeLegKt::getHasAnyDisruptionCategory)) {
            type = JourneyDisruptionType.POSSIBLE_CANCELLATION;
        } else if (getShowDisruptedMessage()) {
            type = JourneyDisruptionType.DISRUPTED;
        } else if (legsData.stream().anyMatch(com.cyletec.core.common.extensions.sdk.VibeLegKt::isAnyTimeDelay) || legsData.stream()
                .anyMatch(VibeLegKt::getHasAnyDelayCategory)) {
            type = JourneyDisruptionType.DELAY;
        } else {
            type = JourneyDisruptionType.GOOD;
        }

        return type;
    }

    /**
     * The message is suppressed using the flavour-specific classification from the extension, not
     * getDisruptionType directly.
     */
    private boolean getShouldNotShowMsgForGoodService() {
        return IntentHeaderItemExtKt.getDisruptionTypeByFlavor(this) == JourneyDisruptionType.GOOD;
    }

    /**
     * True only when there is at least one non-walking leg and every one of them is an
     * essential-service leg.
     */
    public final boolean isEssentialService() {
        final List<VibeLeg> legsData = getListLegsData();

        final List<VibeLeg> transitLegs = legsData.stream()
                .filter(vibeLeg -> !VibeLegKt.isWalkingLeg(vibeLeg))
                .collect(Collectors.toList());

        boolean essential;
        // Needed because allMatch on an empty stream returns true. Without this guard, an
        // all-walking or empty journey would count as essential and hide disruption messages.
        if (transitLegs.isEmpty()) {
            essential = false;
        } else {
            essential = transitLegs.stream().allMatch(com.cyletec.core.common.extensions.sdk.VibeLegKt::isEssentialServiceMessage);
        }

        return essential;
    }
}
