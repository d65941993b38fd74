/*
 * Groups flat lists of journeys into a root journey and the child journeys that point to it by
 * parent id, and reads routing details from those children. A first replacement journey is chosen
 * by leg content. From its legs the getters find the first private transit leg, the public transit
 * leg after it, an arrival POI and the legs leading to the target. Each getter repeats that
 * selection and scan on every call, since nothing is cached. Only bindingOrderId can change after
 * construction.
 */
package com.cyletec.utils.model;

import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.utils.extensions.vibesdk.VibeJourneyKt;
import com.cyletec.utils.extensions.vibesdk.VibeLegKt;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Replaces the specified Journey with additional replacement legs which can be one or multiple journeys.
 */
public final class ReplacementVibeJourney {
    public static final ReplacementVibeJourney.Companion Companion = new ReplacementVibeJourney.Companion((DefaultConstructorMarker)null);
    private final VibeJourney journey;
    private final List<VibeJourney> replacementJourneys;
    private String bindingOrderId;

    /**
     * Prefers the departure POI of the public leg after the private leg. If that leg or its POI is
     * missing, it falls back to the arrival POI of the first private leg. The result is null when
     * neither exists or when there is no replacement journey.
     */
    public final VibePoi getArrivalPoiOfReplacementLeg() {
        VibePoi arrivalPoi = null;
        VibeLeg nextPublicTransitLeg = this.getNextPublicTransitLeg();
        VibePoi result;
        if (nextPublicTransitLeg != null) {
            VibePoi departurePoi = nextPublicTransitLeg.getDeparturePoi();
            if (departurePoi != null) {
                result = departurePoi;
                return result;
            }
        }

        Object replacementLeg = this.getReplacementLeg();
        if (replacementLeg != null) {
            arrivalPoi = ((VibeLeg)replacementLeg).getArrivalPoi();
        }

        result = arrivalPoi;
        return result;
    }

    public final String getBindingOrderId() {
        return this.bindingOrderId;
    }

    public final VibeJourney getFirstReplacementJourney() {
        // If no journey has both kinds of leg, the first list entry is used anyway; the result is
        // null only for an empty list. For example, [A walking only, B private+public] gives B,
        // but [A, C private only] gives A.
        VibeJourney found = null;
        Iterator<VibeJourney> iterator = this.replacementJourneys.iterator();

        // The first journey that contains both a private and a public transit leg
        while (iterator.hasNext()) {
            VibeJourney candidate = iterator.next();
            List<VibeLeg> legs = candidate.getLegs();
            // The Kotlin intrinsics checks throw if the legs list or any leg is null.
            Intrinsics.checkExpressionValueIsNotNull(legs, "this");

            boolean hasPrivateLeg = false;
            for (VibeLeg leg : legs) {
                Intrinsics.checkExpressionValueIsNotNull(leg, "leg");
                if (VibeLegKt.isPrivateTransitLeg(leg)) {
                    hasPrivateLeg = true;
                    break;
                }
            }

            if (hasPrivateLeg) {
                boolean hasPublicLeg = false;
                for (VibeLeg leg : legs) {
                    Intrinsics.checkExpressionValueIsNotNull(leg, "leg");
                    if (VibeLegKt.isPublicTransitLeg(leg)) {
                        hasPublicLeg = true;
                        break;
                    }
                }

                if (hasPublicLeg) {
                    found = candidate;
                    break;
                }
            }
        }

        VibeJourney firstJourney = found;
        if (firstJourney == null) {
            firstJourney = CollectionsKt.firstOrNull(this.replacementJourneys);
        }

        return firstJourney;
    }

    public final VibeJourney getJourney() {
        return this.journey;
    }

    /**
     * Returns the first public leg at or after the first private leg of the first replacement
     * journey. For example, [walk, bus, bike, walk, train] skips bus and returns train. The result
     * is null when there is no replacement journey, the legs are null, there is no private leg, or
     * no public leg follows it.
     */
    public final VibeLeg getNextPublicTransitLeg() {
        VibeJourney firstReplacementJourney = this.getFirstReplacementJourney();
        VibeLeg result;
        if (firstReplacementJourney != null) {
            List<VibeLeg> legs = firstReplacementJourney.getLegs();
            if (legs != null) {
                VibeLeg found = null;
                Iterator<VibeLeg> iterator = legs.iterator();
                // Becomes true at the first private transit leg and stays true for every leg after it
                boolean passedPrivateLeg = false;

                while (iterator.hasNext()) {
                    VibeLeg leg = iterator.next();
                    if (!passedPrivateLeg) {
                        Intrinsics.checkExpressionValueIsNotNull(leg, "it");
                        passedPrivateLeg = VibeLegKt.isPrivateTransitLeg(leg);
                    }

                    // The private leg itself is tested as well, since the flag is set before this
                    // check.
                    if (passedPrivateLeg) {
                        Intrinsics.checkExpressionValueIsNotNull(leg, "it");
                        if (VibeLegKt.isPublicTransitLeg(leg)) {
                            found = leg;
                            break;
                        }
                    }
                }

                result = found;
                return result;
            }
        }

        result = null;
        return result;
    }

    public final List<VibeJourney> getReplacementJourneys() {
        return this.replacementJourneys;
    }

    /**
     * The first private transit leg of the first replacement journey, or null if there is none.
     */
    public final VibeLeg getReplacementLeg() {
        VibeJourney firstReplacementJourney = this.getFirstReplacementJourney();
        VibeLeg result;
        if (firstReplacementJourney != null) {
            List<VibeLeg> legs = firstReplacementJourney.getLegs();
            if (legs != null) {
                VibeLeg found = null;
                Iterator<VibeLeg> iterator = legs.iterator();

                while (iterator.hasNext()) {
                    VibeLeg leg = iterator.next();
                    Intrinsics.checkExpressionValueIsNotNull(leg, "it");
                    if (VibeLegKt.isPrivateTransitLeg(leg)) {
                        found = leg;
                        break;
                    }
                }

                result = found;
                return result;
            }
        }

        result = null;
        return result;
    }

    /**
     * Returns null when there is no replacement journey or its legs are null. Returns an empty
     * list when no leg is private. Otherwise the result runs from the first private leg up to, but
     * not including, the next public leg.
     */
    public final List<VibeLeg> getReplacementLegsToTarget() {
        VibeJourney firstReplacementJourney = this.getFirstReplacementJourney();
        if (firstReplacementJourney != null) {
            List<VibeLeg> legs = firstReplacementJourney.getLegs();
            if (legs != null) {
                Intrinsics.checkExpressionValueIsNotNull(legs, "legs");
                Iterator<VibeLeg> iterator = legs.iterator();

                // Index of the first private transit leg, or -1 if there is none
                int first = 0;
                while (true) {
                    if (!iterator.hasNext()) {
                        first = -1;
                        break;
                    }

                    VibeLeg leg = iterator.next();
                    Intrinsics.checkExpressionValueIsNotNull(leg, "leg");
                    if (VibeLegKt.isPrivateTransitLeg(leg)) {
                        break;
                    }

                    first++;
                }

                if (first >= 0) {
                    VibeLeg nextPublicTransitLeg = this.getNextPublicTransitLeg();
                    int last;
                    if (nextPublicTransitLeg != null) {
                        // indexOf matches by equals and finds the first equal leg, which can sit
                        // before first.
                        last = legs.indexOf(nextPublicTransitLeg);
                    } else {
                        last = -1;
                    }

                    // For example, legs [walk0, bike1, walk2, train3] give first=1 and last=3, so
                    // the result is [bike1, walk2]. subList is a view backed by the journey's
                    // legs. With no following public leg (last = -1), the result is just the
                    // private leg.
                    return last > first ? legs.subList(first, last) : CollectionsKt.listOf(legs.get(first));
                }

                return CollectionsKt.emptyList();
            }
        }

        return null;
    }

    /**
     * True only when the first replacement journey replaces exactly one start leg and the original
     * journey begins with a walking leg.
     */
    public final boolean isReplacementFirstWalkingLeg() {
        VibeJourney firstReplacementJourney = this.getFirstReplacementJourney();
        // Null when there is no replacement journey, which makes the method return false.
        Integer numStartLegReplaced = firstReplacementJourney != null ? VibeJourneyKt.getNumStartLegReplaced(firstReplacementJourney) : null;
        if (numStartLegReplaced != null && numStartLegReplaced == 1) {
            List<VibeLeg> legs = this.journey.getLegs();
            Intrinsics.checkExpressionValueIsNotNull(legs, "journey.legs");
            // Throws NoSuchElementException if the original journey has no legs.
            VibeLeg firstLeg = CollectionsKt.first(legs);
            Intrinsics.checkExpressionValueIsNotNull(firstLeg, "journey.legs.first()");
            return VibeLegKt.isWalkingLeg(firstLeg);
        } else {
            return false;
        }
    }

    public final void setBindingOrderId(String bindingOrderId) {
        this.bindingOrderId = bindingOrderId;
    }

    public ReplacementVibeJourney(VibeJourney journey, List<? extends VibeJourney> replacementJourneys) {
        Intrinsics.checkParameterIsNotNull(journey, "journey");
        Intrinsics.checkParameterIsNotNull(replacementJourneys, "replacementJourneys");
        this.journey = journey;
        // The list is stored as passed, not copied, so changes to the caller's list show through
        // the getters.
        this.replacementJourneys = (List<VibeJourney>)replacementJourneys;
    }

    // Default-argument constructor: bit 2 of the mask replaces the given list with an empty one
    public ReplacementVibeJourney(VibeJourney journey, List replacementJourneys, int defaultsMask, DefaultConstructorMarker marker) {
        // Because the list is swapped before the null check, callers may pass null together with
        // bit 2 to get an empty replacement list.
        this(journey, (defaultsMask & 2) != 0 ? CollectionsKt.emptyList() : replacementJourneys);
    }

    public static final class Companion {
        /**
         * Journeys made only of walking legs, or with no legs, are dropped entirely. Journeys with
         * a parent id become children of the root whose id matches; children with no matching root
         * stand alone. For example, [R1, C1(parent R1), C2(parent X), W(walking root)] gives [R1
         * with [C1], C2 with none].
         */
        public final List<ReplacementVibeJourney> fromVibeJourneys(List<? extends VibeJourney> journeys) {
            Intrinsics.checkParameterIsNotNull(journeys, "journeys");

            // Journeys with a parent that contain at least one non-walking leg
            List<VibeJourney> withParent = new ArrayList<>();
            Iterator<? extends VibeJourney> iterator = journeys.iterator();
            while (iterator.hasNext()) {
                VibeJourney journey = iterator.next();
                boolean matches = false;
                if (VibeJourneyKt.getParentJourneyId(journey) != null) {
                    List<VibeLeg> legs = journey.getLegs();
                    Intrinsics.checkExpressionValueIsNotNull(legs, "it.legs");
                    for (VibeLeg leg : legs) {
                        Intrinsics.checkExpressionValueIsNotNull(leg, "leg");
                        if (!VibeLegKt.isWalkingLeg(leg)) {
                            matches = true;
                            break;
                        }
                    }
                }

                if (matches) {
                    withParent.add(journey);
                }
            }

            // Collects every child attached to a root, so that the orphans can be found later by
            // difference.
            List<VibeJourney> allChildren = new ArrayList<>();

            // Journeys without a parent that contain at least one non-walking leg
            List<VibeJourney> roots = new ArrayList<>();
            Iterator<? extends VibeJourney> rootIterator = journeys.iterator();
            while (rootIterator.hasNext()) {
                VibeJourney journey = rootIterator.next();
                boolean matches = false;
                if (VibeJourneyKt.getParentJourneyId(journey) == null) {
                    List<VibeLeg> legs = journey.getLegs();
                    Intrinsics.checkExpressionValueIsNotNull(legs, "it.legs");
                    for (VibeLeg leg : legs) {
                        Intrinsics.checkExpressionValueIsNotNull(leg, "leg");
                        if (!VibeLegKt.isWalkingLeg(leg)) {
                            matches = true;
                            break;
                        }
                    }
                }

                if (matches) {
                    roots.add(journey);
                }
            }

            // Keeps only the first root for each id. A later root with the same id is dropped, so
            // all children with that parent id attach to the first one.
            HashSet<Object> seenIds = new HashSet<>();
            List<VibeJourney> distinctRoots = new ArrayList<>();
            for (VibeJourney journey : roots) {
                if (seenIds.add(journey.getId())) {
                    distinctRoots.add(journey);
                }
            }

            // collectionSizeOrDefault only sets the initial capacity.
            Collection<ReplacementVibeJourney> grouped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(distinctRoots, 10));
            for (VibeJourney journey : distinctRoots) {
                List<VibeJourney> children = new ArrayList<>();
                for (VibeJourney child : withParent) {
                    // Children keep their input order within each group.
                    if (Intrinsics.areEqual(VibeJourneyKt.getParentJourneyId(child), journey.getId())) {
                        children.add(child);
                    }
                }

                allChildren.addAll(children);
                grouped.add(new ReplacementVibeJourney(journey, children));
            }

            // Copied into a mutable list so that the standalone entries can be appended.
            List<ReplacementVibeJourney> result = CollectionsKt.toMutableList(grouped);

            // Child journeys whose parent is not among the root journeys stand on their own
            Iterable<VibeJourney> orphans = CollectionsKt.minus((Iterable<VibeJourney>)withParent, (Iterable<VibeJourney>)allChildren);
            // minus keeps the order of withParent and drops every element equal to one in
            // allChildren.
            Collection<ReplacementVibeJourney> standalone = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(orphans, 10));
            for (VibeJourney journey : orphans) {
                // Mask 2 with a null list gives the orphan an empty replacement list.
                standalone.add(new ReplacementVibeJourney(journey, (List)null, 2, (DefaultConstructorMarker)null));
            }

            // The result lists roots in order of first appearance, followed by the orphans.
            result.addAll(standalone);
            return result;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
