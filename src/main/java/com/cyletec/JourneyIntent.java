/*
 * Holds one journey intent as an immutable value. It has an id, a title and a description, and an
 * origin and a destination, each with its own departure or arrival scheduling. It also carries
 * optional via points, repetition hints, a confidence and a string map of extras. The constructor
 * stores every argument as given, except the attributes map, which it copies into a private
 * concurrent map. Callers read everything back through plain getters, and getExtras hands out a
 * read-only view of that copy.
 */
package com.cyletec;

import androidx.annotation.NonNull;

import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.journey.Scheduling;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibeRepeating;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JourneyIntent {

    private final String id;
    private final String title;
    private final String description;
    private final VibePoi origin;
    private final Scheduling departureScheduling;
    private final List<VibePoi> via;
    private final VibePoi destination;
    private final Scheduling arrivalScheduling;
    private final VibeRepeating repeating;
    /**
     * Thread-safe copy of the constructor's attributes. ConcurrentHashMap rejects null keys and
     * null values, so any such entry in attributes makes the constructor throw
     * NullPointerException.
     */
    private final Map<String, String> extras = new ConcurrentHashMap<>();
    private final Confidence confidence;

    public JourneyIntent(
            final String id,
            final String title,
            final String description,
            final VibePoi origin,
            final Scheduling departureScheduling,
            final List<VibePoi> via,
            final VibePoi destination,
            final Scheduling arrivalScheduling,
            final VibeRepeating repeating,
            final Map<String, String> attributes,
            final Confidence confidence) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.origin = origin;
        this.departureScheduling = departureScheduling;
        this.via = via;
        this.destination = destination;
        this.arrivalScheduling = arrivalScheduling;
        this.repeating = repeating;
        // A null attributes map leaves extras empty instead of failing, so getExtras never returns
        // null.
        if (attributes != null) {
            this.extras.putAll(attributes);
        }
        this.confidence = confidence;
    }

    public VibePoi getDestination() {
        return destination;
    }

    public Scheduling getArrivalScheduling() {
        return arrivalScheduling;
    }

    @NonNull
    public Map<String, String> getExtras() {
        // Read-only view over extras: a put or remove through it throws
        // UnsupportedOperationException, and nothing in this class changes the map after
        // construction.
        return Collections.unmodifiableMap(extras);
    }

    public Confidence getConfidence() {
        return confidence;
    }

    public VibePoi getOrigin() {
        return origin;
    }

    public Scheduling getDepartureScheduling() {
        return departureScheduling;
    }

    public String getId() {
        return id;
    }
    /**
     * @return The repetition hints of this intent
     */
    public VibeRepeating getRepeating() {
        return repeating;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<VibePoi> getVia() {
        return via;
    }
}
