/*
 * Chooses, for one location fix and timestamp, the journey tracker that best fits the user's
 * position on a multi-leg journey. The constructor builds a RouteTrack for each leg id in a
 * concurrent map shared with two searches, and makes sure the store holds selection state for the
 * journey. matchLocation runs both searches and keeps the top two candidates of each. It then
 * walks a fixed ladder of cases to pick, label and score one result. Each result's descriptor is
 * recorded in the selection and the store, the last usable match filters the next call's
 * candidates, and setJourney re-syncs the map and both searches.
 */
package com.cyletec;

import static com.cyletec.model.domain.context.TimeState.EARLY;
import static com.cyletec.model.domain.context.TimeState.ON_TIME;

import android.location.Location;
import android.util.Pair;

import com.cyletec.model.domain.Coordinate;
import com.cyletec.model.domain.context.TimeState;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class LegResolver implements JourneyMatcher {
    /**
     * Maps leg id to RouteTrack. The same map instance goes to both searches and to
     * store.saveJourneyDetails, so setJourney edits it in place rather than replacing it.
     */
    private final Map<String, RouteTrack> legStates;
    private final BaseJourneySearch poiMatcher;
    private final BaseJourneySearch legMatcher;
    /**
     * Supplies height, width and zoom range for building tracks, plus the padding that
     * matchLocation uses both as its accuracy cutoff and as the minimum gap between two
     * thresholds.
     */
    private final MapDisplayConfig thresholds;
    private final JourneyStateStore store;
    /**
     * Per-journey selection state read from the store; matchLocation selects each result's
     * descriptor in it, and isEligible reads it to filter later candidates.
     */
    private ItemSelectionListener selection;
    /**
     * Set only in the constructor, when the store had no state for the journey. While true, a
     * result without a descriptor still causes a save, after which the flag is recomputed from
     * store.isEnabled().
     */
    boolean reloadPending;
    private VibeJourney journey;
    /**
     * Earlier result of matchLocation. While it is null, pickTopTwo applies no eligibility filter.
     */
    private JourneyTracker lastMatch;

    public LegResolver(VibeJourney journey, JourneyStateStore store) {
        legStates = new ConcurrentHashMap<>();
        thresholds = new MapDisplayConfig();
        this.journey = journey;
        this.store = store;
        selection = store.getJourneyState(journey);

        // Legs that share an id overwrite each other in the map, so the last one wins.
        for (VibeLeg leg : journey.getLegs()) {
            RouteTrack track = RouteTrack.fromLeg(leg, thresholds.getHeight(), thresholds.getWidth(), thresholds.getZoomRange());
            legStates.put(leg.getId(), track);
        }

        this.poiMatcher = new JourneyProgressEstimator(legStates, journey, thresholds);
        this.legMatcher = new LocationJourneyEvaluator(legStates, journey, thresholds);


        // When the store has no state yet, the freshly built tracks are saved first and the state
        // is read again, so selection comes from the saved details.
        if (selection == null) {
            this.store.saveJourneyDetails(journey, legStates);
            selection = this.store.getJourneyState(journey);
            reloadPending = this.store.isEnabled();
        }
    }

    /**
     * Returns the best two candidates after filtering: (null, null) when none survive and (first,
     * null) when only one does. Example: with trail/lead distances of (40,10), (0,25) and (70,5),
     * hasDistances drops the (0,25) tracker, and the other two are ordered with trailsFurther.
     */
    private Pair<JourneyTracker, JourneyTracker> pickTopTwo(List<JourneyTracker> trackers, boolean canBeLeg) {

//keep only queries eligible against the previous match
        if (lastMatch != null) {
            // Runs only once a previous match exists. canBeLeg arrives as requiresSelection, so
            // when exactly one candidate came back overall, a descriptor that selection can select
            // is enough to keep it.
            trackers = ListUtils.filterList(trackers, query -> isEligible(canBeLeg, query));
        }
//filter only queries with both lead and trail
        List<JourneyTracker> topPair = ListUtils.filterList(trackers, LegResolver::hasDistances);

//order by trail distance
        ListUtils.sortWith(topPair, LegResolver::trailsFurther);

        JourneyTracker first = ListUtils.getAt(topPair, 0);
        if (first == null) {
            return Pair.create(null, null);
        }
        JourneyTracker second = ListUtils.getAt(topPair, 1);
        if (second != null) {
            return Pair.create(first, second);
        }
//not enough results to compare against
        return Pair.create(first, null);
    }

    /**
     * Same test as isStrictlyOnTime: only ON_TIME passes, and a null tracker fails.
     */
    private boolean isOnTime(JourneyTracker t) {
        return inStates(t, ON_TIME);
    }

    //returns true if leg1 has bigger trail
    private static boolean trailsFurther(JourneyTracker leg1, JourneyTracker leg2) {
        return leg1.getTrailDistance() > leg2.getTrailDistance();
    }

    /**
     * Null-safe membership test; inStates(t, EARLY, ON_TIME) is true for either state and false
     * for any other state or for a null tracker.
     */
    private boolean inStates(JourneyTracker t, TimeState... state) {
        return t != null && Arrays.asList(state).contains(t.getTimeState());
    }

    /**
     * True only when the other tracker's target has a leg, that tracker is ON_TIME, and
     * JourneyLegs.isPreviousLeg relates the given leg to that leg within this journey.
     */
    private boolean isPrecedingLeg(VibeLeg leg, JourneyTracker other) {
        VibeLeg otherLeg = other.getTarget().getLeg();
        if (otherLeg == null || other.getTimeState() != ON_TIME) {
            return false;
        }
        return JourneyLegs.isPreviousLeg(journey, leg, otherLeg);
    }

    /**
     * Precondition: lastMatch is non-null, because pickTopTwo calls this only then. A candidate
     * without a descriptor is always rejected. Otherwise it passes if the previous match had no
     * descriptor, if selection already holds the descriptor, or if requiresSelection is set and
     * selection.canSelect allows it.
     */
    private boolean isEligible(boolean requiresSelection, JourneyTracker query) {
        final JourneyTracker previous = lastMatch;
        final Countable descriptor = query.toDescriptor();
        return descriptor != null && (previous.toDescriptor() == null || (requiresSelection && selection.canSelect(descriptor)) || selection.isSelected(descriptor));
    }

    private boolean isStrictlyOnTime(JourneyTracker t) {
        return inStates(t, ON_TIME);
    }

    /**
     * Both distances must be strictly positive; a candidate with either distance at zero or below
     * is excluded.
     */
    private static boolean hasDistances(JourneyTracker query) {
        return query.getTrailDistance() > 0 && query.getLeadDistance() > 0;
    }

    /**
     * Returns null in two cases: a POI target that is neither the departure nor the arrival POI of
     * its leg, and a fix before the journey's start window. Every other path returns a tracker,
     * either a candidate or an idle one.
     */
    public @Override JourneyTracker matchLocation(Location location, long time) {

        // Accurate means accuracy no larger than padding; with padding 50, an accuracy of 50
        // counts as accurate and 51 does not.
        boolean accurateLocation = location.getAccuracy() <= thresholds.getPadding();
//get poi estimates
        List<JourneyTracker> leg = legMatcher.search(location, time);
        List<JourneyTracker> est = poiMatcher.search(location, time);

        // Counted before pickTopTwo filters anything, so canBeLeg is true only for exactly one raw
        // candidate overall; list sizes 1 and 0 give true, while 1 and 1 give false.
        int size = leg.size() + est.size();
//if both searches together turn up exactly 1 result
        boolean canBeLeg = size == 1;

        // Each list is filtered and ranked on its own. After that, legMatcher results are tested
        // for PoiLegTarget targets and poiMatcher results for JourneyLegState targets.
        Pair<JourneyTracker, JourneyTracker> legs = pickTopTwo(leg, canBeLeg);
        Pair<JourneyTracker, JourneyTracker> ests = pickTopTwo(est, canBeLeg);

//top leg results by scoring
        JourneyTracker legQuery1 = legs.first;
        LegTarget tempQInfo1 = legQuery1 != null ? legQuery1.getTarget() : null;

        JourneyTracker legQuery2 = legs.second;
        LegTarget tempQInfo2 = legQuery2 != null ? legQuery2.getTarget() : null;

//top POI estimation results
        JourneyTracker atQuery1 = ests.first;
        LegTarget estQInfo1 = atQuery1 != null ? atQuery1.getTarget() : null;

        JourneyTracker atQuery2 = ests.second;
        LegTarget estQInfo2 = atQuery2 != null ? atQuery2.getTarget() : null;

        JourneyTracker result;
        // Case order matters: each later branch runs only when no earlier one matched, so a POI
        // pair from legMatcher takes precedence over any leg estimates.
        if (tempQInfo1 instanceof PoiLegTarget && tempQInfo2 instanceof PoiLegTarget) {
            //at 2 candidate pois
            PoiLegTarget poi1 = (PoiLegTarget) tempQInfo1;
            VibePoi poi1V = poi1.getPoi();
            VibeLeg leg1V = poi1.getLegValue();

            PoiLegTarget poi2 = (PoiLegTarget) tempQInfo2;
            VibePoi poi2V = poi2.getPoi();
            VibeLeg leg2V = poi2.getLegValue();

            Quadruple<VibeLeg, VibePoi, VibeLeg, VibePoi> transfer = null;
            JourneyTracker dep = null;
            JourneyTracker arr = null;

            VibeJourney journey = this.journey;
            // Same leg: a transfer exists only when the two POIs differ, and the quadruple starts
            // with poi1's pair when poi1 is the leg's departure POI, otherwise with poi2's pair.
            if (Objects.equals(leg1V, leg2V)) {
                //leg1 and leg2 are the same
                if (!Objects.equals(poi1V, poi2V)) {
                    if (Objects.equals(poi1V, leg1V.getDeparturePoi())) {
                        transfer = new Quadruple<>(leg1V, poi1V, leg2V, poi2V);
                    } else {
                        transfer = new Quadruple<>(leg2V, poi2V, leg1V, poi1V);
                    }
                }
            } else if (JourneyLegs.isPreviousLeg(journey, leg1V, leg2V) && Objects.equals(poi1V, leg1V.getDeparturePoi()) && Objects.equals(poi2V, leg2V.getArrivalPoi())) {
                //atLeg1 dep, atLeg2 arrival, leg1 is preLeg of leg2
                transfer = new Quadruple<>(leg2V, poi2V, leg1V, poi1V);
            } else if (JourneyLegs.isPreviousLeg(journey, leg2V, leg1V) && Objects.equals(poi2V, leg2V.getDeparturePoi()) && Objects.equals(poi1V, leg1V.getArrivalPoi())) {
                //atLeg2 dep, atLeg1 arrival, leg2 is preLeg of leg1
                transfer = new Quadruple<>(leg1V, poi1V, leg2V, poi2V);
            }

            // dep gets the tracker whose leg and POI equal the quadruple's first pair, and arr
            // gets the other one. Both are set together, so arr is non-null whenever dep is.
            if (transfer != null) {
                //found transfer
                VibeLeg firstLeg = transfer.first;
                VibePoi firstPoi = transfer.second;
                boolean firstDepPoi = Objects.equals(firstLeg, leg1V) && Objects.equals(firstPoi, poi1V);
                if (firstDepPoi) {
                    dep = legQuery1;
                    arr = legQuery2;
                } else {
                    dep = legQuery2;
                    arr = legQuery1;
                }
            }

            if (dep != null) {
//                assign closest to the leg's reference data

                double proximityAlignment = Math.abs(dep.getThreshold() - arr.getThreshold());

                boolean confusingDistance = proximityAlignment < thresholds.getPadding();
                boolean accurateLocationConfusingDistance = accurateLocation && confusingDistance;
                // Taken when the fix is not accurate (accuracy at or above padding), or is
                // accurate but the thresholds are too close to tell apart. Time state alone then
                // decides, trying arr ON_TIME, dep ON_TIME, arr EARLY and dep EARLY in that order.
                if (location.getAccuracy() >= thresholds.getPadding() || accurateLocationConfusingDistance) {
                    if (inStates(arr, ON_TIME)) {
                        result = arr;
                        result.setLabel("3,4 later poi favoured (ontime)");
                        result.setProgress(.75f);
                    } else if (inStates(dep, ON_TIME)) {
                        result = dep;
                        result.setLabel("3,4 fallback earlier poi (ontime)");
                        result.setProgress(.75f);
                    } else if (inStates(arr, EARLY)) {
                        result = arr;
                        result.setLabel("3,4 later poi favoured (early)");
                        result.setProgress(.75f);
                    } else if (inStates(dep, EARLY)) {
                        result = dep;
                        result.setLabel("3,4 fallback earlier poi (early)");
                        result.setProgress(.75f);
                    } else {
                        // Idle tracker for the whole journey; unlike candidate results, no
                        // progress is set on it here.
                        result = JourneyTracker.forJourney(this.journey);
                        result.setLabel("3,4 idle out of time range");
                    }
                } else {
                    // Accurate fix with distinct thresholds: dep wins when its threshold is not
                    // larger than arr's and it is early or on time, otherwise arr is taken if it
                    // is early or on time. Example: dep 40, arr 90, dep EARLY gives dep.
                    if (dep.getThreshold() <= arr.getThreshold() && inStates(dep, EARLY, ON_TIME)) {
                        result = dep;
                        result.setLabel("3,4 accurate location. Closer poi favoured");
                        result.setProgress(.75f);
                    } else if (inStates(arr, EARLY, ON_TIME)) {
                        result = arr;
                        result.setLabel("3,4 accurate location. Closer not in time range, but other poi is");
                        result.setProgress(.75f);
                    } else {
                        result = JourneyTracker.forJourney(this.journey);
                        result.setLabel("3,4 accurate loc, idle, out of time bounds");
                    }
                }
            } else {
                // No transfer pair: the first-ranked candidate is used if it is on time, then the
                // second; EARLY alone is not enough on this path.
                boolean top1 = inStates(legQuery1, ON_TIME);
                boolean top2 = inStates(legQuery2, ON_TIME);
                //no transfer found
                if (top1) {
                    result = legQuery1;
                    result.setLabel("5, non consective poi, choose best on time");
                    result.setProgress(.75f);
                } else if (top2) {
                    result = legQuery2;
                    result.setLabel("5, non consective poi, choose next best (ontime)");
                    result.setProgress(.75f);
                } else {
                    result = JourneyTracker.forJourney(this.journey);
                    result.setLabel("5, idle, out of time bounds");
                }
            }
        } else if (tempQInfo1 instanceof PoiLegTarget && estQInfo1 instanceof JourneyLegState) {
            //at a poi with leg estimates. select according to time state
            PoiLegTarget poi1 = (PoiLegTarget) tempQInfo1;
            VibePoi poi = poi1.getPoi();
            VibeLeg tempLeg = poi1.getLegValue();
            // Holds only the non-null estimates, since the second may be absent.
            List<JourneyTracker> casts = ListUtils.listOfNonNull(atQuery1, atQuery2);
            if (Objects.equals(poi, tempLeg.getDeparturePoi())) {

                // If any on-time estimate sits on a leg that isPrecedingLeg relates to this POI's
                // leg, the POI candidate is kept without comparing distances.
                boolean previousLegOnTime = ListUtils.anyMatch2(casts, t -> isPrecedingLeg(tempLeg, t));
                if (previousLegOnTime) {
                    result = legQuery1;
                    result.setLabel("8,9(a,b), prioritize atPoi(dep)");
                    result.setProgress(.75f);
                } else {
                    JourneyTracker reaction = ListUtils.firstMatch(casts, this::isOnTime);
                    if (reaction != null) {
//                        prioritize onLeg higher score than atPoi
                        if (inStates(legQuery1, ON_TIME, EARLY) && legQuery1.getTotalDistance() > reaction.getTotalDistance()) {
                            result = legQuery1;
                            result.setLabel("8,9(c), atPoi scores higher choose poi");
                            result.setProgress(.75f);
                        } else {
                            result = reaction;
                            result.setLabel("8,9(a,b), prioritize leg, leg scores higher than poi");
                            result.setProgress(.75f);
                        }
                    } else {
                        //fallback atPoi, no other candidate is near
                        if (inStates(legQuery1, ON_TIME, EARLY)) {
                            result = legQuery1;
                            result.setLabel("8,9(c), fallback poi");
                            result.setProgress(.75f);
                        } else {
                            result = JourneyTracker.forJourney(this.journey);
                            result.setLabel("8,9, idle (not at poi, early/ontime)");
                        }
                    }
                }
            } else if (Objects.equals(poi, tempLeg.getArrivalPoi())) {
                // Arrival-POI branch: the first on-time estimate is compared against the POI
                // candidate.
                JourneyTracker reaction = ListUtils.firstMatch(casts, this::isStrictlyOnTime);
                if (reaction != null) {

//                    if a candidate is on transfer through another leg
                    if (!Objects.equals(tempLeg, reaction.getTarget().getLeg())) {
//prioritize atPoi if higher score. else prioritize onLeg
                        if (inStates(legQuery1, EARLY, ON_TIME) && legQuery1.getTotalDistance() > reaction.getTotalDistance()) {
                            result = legQuery1;
                            result.setLabel("10,11(a,b), atPoi scores higher choose poi");
                        } else {
                            result = reaction;
                            result.setLabel("10,11(a,b), onLeg scores higher choose onJourneyLeg");
                        }
                        result.setProgress(.75f);
                    } else {
//                        leg and poi are tied together. prioritize atPoi scoring
                        result = legQuery1;
                        result.setLabel("10,11(a,b), leg tied to arrival, priority atPoi(arrival)");
                        result.setProgress(.75f);
                    }
                } else {
//                if no leg reaction

                    if (inStates(legQuery1, EARLY, ON_TIME)) {
                        result = legQuery1;
                        result.setLabel("10,11(c), poi early/ontime");
                        result.setProgress(.75f);
                    } else {
                        result = JourneyTracker.forJourney(this.journey);
                        result.setLabel("10,11(c), can't use poi, too early or late");
                    }
                }
            } else {
                // The POI matches neither end of its leg, so there is no result; lastMatch keeps
                // its value unless it was still null.
                result = null;
            }
        } else if (estQInfo1 instanceof JourneyLegState && estQInfo2 instanceof JourneyLegState) {

//            mapping timestate to leg
            JourneyLegState leg1 = (JourneyLegState) estQInfo1;
            VibeLeg leg1V = leg1.getJourneyLeg();

            JourneyLegState leg2 = (JourneyLegState) estQInfo2;
            VibeLeg leg2V = leg2.getJourneyLeg();

//            is time within trip time window
            TimeState leg1State = poiMatcher.classifyTime(time, leg1V.getDepartureTimestamp(), leg1V.getArrivalTimestamp(), true, LegTimeTolerance.of(leg1V));
            // Each leg is classified against its own departure and arrival with its own tolerance.
            // leg1 wins when both are on time, and the chosen result's time state is overwritten
            // with the classified one.
            TimeState leg2State = poiMatcher.classifyTime(time, leg2V.getDepartureTimestamp(), leg2V.getArrivalTimestamp(), true, LegTimeTolerance.of(leg2V));
            if (leg1State == ON_TIME) {
                result = atQuery1;
                result.setLabel("7(a,b), near 2 leg, pick ontime, dep: " + leg1V.getDeparturePoi().getName());
                result.setTimeState(leg1State);
            } else if (leg2State == ON_TIME) {
                result = atQuery2;
                result.setLabel("7(a,b), near 2 leg, pick ontime, dep: " + leg2V.getDeparturePoi().getName());
                result.setTimeState(leg2State);
            } else {
                result = JourneyTracker.forJourney(this.journey);
                result.setLabel("7(a,b), can't use either leg. neither on time");
            }
        } else if (estQInfo1 instanceof JourneyLegState) {
//near only one journey leg
            JourneyLegState legState = (JourneyLegState) estQInfo1;
            VibeLeg legV = legState.getJourneyLeg();
            // Only one leg estimate; this is the single path that sets progress to 1.
            TimeState state = poiMatcher.classifyTime(time, legV.getDepartureTimestamp(), legV.getArrivalTimestamp(), true, LegTimeTolerance.of(legV));
            if (state == ON_TIME) {
                result = atQuery1;
                result.setProgress(1f);
                result.setLabel("6 leg");
                result.setTimeState(state);
            } else {
                result = JourneyTracker.forJourney(this.journey);
                result.setLabel("6 leg, but not on time");
            }
        } else if (tempQInfo1 instanceof PoiLegTarget) {
//            no leg affiliation
            if (inStates(legQuery1, ON_TIME, EARLY)) {
                result = legQuery1;
                result.setLabel("1,2, near a poi");
            } else {
                // Built with an empty target, ON_TIME state and legQuery1's threshold. legQuery1
                // is non-null here because its target passed the instanceof test.
                result = new JourneyTracker(this.journey, LegTarget.empty(), 1, 1, ON_TIME, legQuery1.getThreshold(), accurateLocation, 1);
                result.setLabel("1,2, near a poi, but not early/ontime");
            }
        } else {
            //            idle no poi, no leg, is journey active
            //set the tolerance window to presume the first leg
            LegTimeTolerance window = LegTimeTolerance.of(journey.getLegs().get(0));

            // Active from departure minus the offset onward. For example, a 10:00 departure with a
            // 15-minute offset yields a tracker from 9:45 and null before then.
            if (new org.joda.time.DateTime(time).getMillis() >= new org.joda.time.DateTime(journey.getDepartureTimestamp()).minus(window.getOffset()).getMillis()) {
                result = new JourneyTracker(this.journey, LegTarget.empty(), 1, 1, ON_TIME, Double.MAX_VALUE, accurateLocation, 1);
                Coordinate coordinate = GeoUtils.toCoordinate(location);
                result.setLabel("Not near any poi/leg. Your loc: " + coordinate.getLatitude() + "," + coordinate.getLongitude());
            } else {
                result = null;
            }
        }

        // A result with a descriptor is selected and the tracks are saved every time; one without
        // a descriptor triggers a save only while reloadPending is set.
        if (result != null) {
            Countable descriptor = result.toDescriptor();
            if (descriptor != null) {
                selection.select(descriptor);
                store.saveJourneyDetails(this.journey, this.legStates);
            } else if (reloadPending) {
                store.saveJourneyDetails(this.journey, this.legStates);
                reloadPending = !store.isEnabled();
            }
        }

        // The first outcome is stored even when it is null. Later ones replace it only when
        // non-null and not targeting a NullVibeLeg, so those cases leave the previous match in
        // place for filtering.
        if (lastMatch == null || (result != null && !(result.getTarget() instanceof NullVibeLeg))) {
            lastMatch = result;
        }

        return result;
    }

    public @Override VibeJourney getJourney() {
        return journey;
    }

    /**
     * Keeps existing tracks for leg ids already present, builds tracks only for new ids, and drops
     * ids missing from the new journey, all in the shared map; selection and lastMatch are left
     * unchanged.
     */
    public @Override void setJourney(VibeJourney vibeJourney) {
        List<String> legKeys = new ArrayList<>();
        for (VibeLeg leg : vibeJourney.getLegs()) {
            if (!legStates.containsKey(leg.getId())) {
                RouteTrack track = RouteTrack.fromLeg(leg, thresholds.getHeight(), thresholds.getWidth(), thresholds.getZoomRange());
                legStates.put(leg.getId(), track);
            }
            legKeys.add(leg.getId());
        }
        // Removing keys while iterating is allowed on a ConcurrentHashMap's weakly consistent key
        // view; legKeys is a list, so each contains check is a linear scan.
        for (String key : legStates.keySet()) {
            if (!legKeys.contains(key)) {
                legStates.remove(key);
            }
        }
        this.journey = vibeJourney;
        // Both searches are updated only after the map has reached its final state for the new
        // journey.
        poiMatcher.updateJourney(legStates, vibeJourney);
        legMatcher.updateJourney(legStates, vibeJourney);
    }


}
