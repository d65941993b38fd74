/*
 * Keeps one in-memory graph of journey legs, persisted through a Channel that also serves as the
 * lock. saveJourneyDetails turns a journey into nodes and swaps in the new graph only when it
 * differs. It then writes the graph and calls rebuildGraph, which adds edges wherever one leg's
 * polyline matches another leg's departure or arrival point. getJourneyState and isEnabled only
 * read the current graph, so they return null and false until the first save.
 */
package com.cyletec;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JourneyStateGraphStore implements JourneyStateStore {

    /**
     * The synchronized blocks here lock on this object. It is created from a JSON file name and a
     * config package string.
     */
    private final Channel<ItemSelectionListener> graphStore;
    private ItemSelectionListener graph;

    public JourneyStateGraphStore(ServiceFactory serviceFactory) {
        graphStore = serviceFactory.create("journey_state_graph.json", ItemSelectionListener.class, "com.cyletec.config");
    }

    /**
     * Returns the single stored graph whatever journey is passed; the journey argument is not
     * read.
     */
    @Override @Nullable public ItemSelectionListener getJourneyState(@NonNull VibeJourney journey) {
        synchronized (graphStore) {
            return graph == null ? null : graph;
        }
    }

    @Override public void saveJourneyDetails(
            @NonNull VibeJourney journey,
            @NonNull Map<String, RouteTrack> polylineMap
    ) {
        // Each leg adds three nodes in order: its departure point, the leg itself, and its arrival
        // point. Two legs give six nodes.
        List<Countable> stateNodes = new ArrayList<>();
        for (VibeLeg leg : journey.getLegs()) {
            stateNodes.add(new LegAtPoi(leg.getDeparturePoi(), leg));
            stateNodes.add(new RankedLeg(leg));
            stateNodes.add(new LegAtPoi(leg.getArrivalPoi(), leg));
        }

        SequenceTracker newGraph = new SequenceTracker(stateNodes);
        synchronized (graphStore) {
            // An equal graph already in place is kept, so its edges and edit mode carry over
            // through this save.
            if (graph == null || !graph.equals(newGraph)) {
                graph = newGraph;
            }
            // The write happens before the rebuild adds edges. An IOException is caught and
            // ignored, so the rebuild runs either way.
            try {
                graphStore.write(graph);
            } catch (IOException ignored) {}

            // This call runs while the lock is still held, so it cannot interleave with another
            // save or a synchronized read.
            rebuildGraph(journey, polylineMap);
        }
    }

    @Override public boolean isEnabled() {
        synchronized (graphStore) {
            return graph != null;
        }
    }

    /**
     * Regenerates all edges in the state graph out of the given information.
     * Skips the operation in case the graph is in edit mode.
     */
    public void rebuildGraph(
            @NonNull VibeJourney journey,
            @NonNull Map<String, RouteTrack> polylineMap
    ) {
        // Each rebuild ends by calling setEditMode(true) on the graph this guard checks, so a
        // graph kept through a save is not rebuilt again.
        if (graph != null && graph.isEditMode()) {
            return;
        }

        List<VibeLeg> legs = journey.getLegs();

        if (!legs.isEmpty()) {
            VibeLeg firstLeg = legs.get(0);
            // This is null when the journey starts by walking. The edges below then fall back to
            // firstLeg, so they target the first leg in both cases.
            VibeLeg optionalFirstLeg = firstLeg.getTransitMode() == ModeOfTransport.WALKING ? null : firstLeg;
            int startIndex = 0;

            // Both loops visit every leg, the last one included.
            while (startIndex < legs.size()) {
                VibeLeg leg = legs.get(startIndex++);
                RouteTrack myLegPolyline = polylineMap.get(leg.getId());
                if (myLegPolyline == null || polylineMap.get(leg.getId()) == null) {
                    continue;
                }

                // These flags reset for each outer leg. The departure edge and the arrival edge
                // are each added at most once per leg, on the first other leg whose polyline
                // matches.
                boolean firstClosed = false;
                boolean lastClosed = false;
                boolean firstLegAdded = false;

                int secondIndex = 0;

                while (secondIndex < legs.size()) {
                    VibeLeg otherLeg = legs.get(secondIndex++);
                    RouteTrack otherLegPolyline = polylineMap.get(otherLeg.getId());
                    if (otherLegPolyline != null) {
                        if (!firstClosed && otherLegPolyline.matches(leg.getDeparturePoi())) {
                            VibeLeg relevantFirstLeg = optionalFirstLeg != null ? optionalFirstLeg : firstLeg;
                            // Links this leg's departure node to the first leg's node.
                            graph.onItemSwapped(new LegAtPoi(leg.getDeparturePoi(), leg), new RankedLeg(relevantFirstLeg));
                            firstClosed = true;
                        }

                        if (!lastClosed && otherLegPolyline.matches(leg.getArrivalPoi())) {
                            // Links this leg's arrival node back to its own departure node.
                            graph.onItemSwapped(new LegAtPoi(leg.getArrivalPoi(), leg), new LegAtPoi(leg.getDeparturePoi(), leg));
                            lastClosed = true;
                        }
                    }

                    // Checked with the current leg's polyline, also when the other leg has none.
                    firstLegAdded = addPoiEdge(firstLeg, optionalFirstLeg, leg, myLegPolyline, firstLegAdded, otherLeg);
                }
            }
        }

        // This line is also reached when the leg list is empty, which still marks the graph as
        // edited.
        graph.setEditMode(true);
    }

    /**
     * Once firstLegAdded is true, only the departure-match path is blocked; every arrival match
     * adds the edge again. Example: if L's polyline matches B's departure and C's arrival, B adds
     * the edge and sets the flag, and C adds it once more. The updated flag is returned for the
     * next iteration.
     */
    private boolean addPoiEdge(VibeLeg firstLeg, VibeLeg optionalFirstLeg, VibeLeg leg, RouteTrack legPolyline, boolean firstLegAdded, VibeLeg otherLeg) {
        boolean isCandidateForFirstLeg = !firstLegAdded && legPolyline.matches(otherLeg.getDeparturePoi());
        boolean nextPoi = legPolyline.matches(otherLeg.getArrivalPoi());
        if (isCandidateForFirstLeg || nextPoi) {
            VibeLeg relevantFirstLeg = optionalFirstLeg != null ? optionalFirstLeg : firstLeg;
            graph.onItemSwapped(new RankedLeg(leg), new RankedLeg(relevantFirstLeg));
            firstLegAdded = true;
        }
        return firstLegAdded;
    }
}
