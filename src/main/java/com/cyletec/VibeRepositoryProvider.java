/*
 * Builds the profile, timeline and waypoint access objects from one CommonModule. The constructor
 * creates the three authenticated API clients right away. The timeline service and the waypoint
 * resolver are created on first request and then cached. Each getProfile and getTimeline call
 * returns a new wrapper around the shared pieces.
 */
package com.cyletec;

import com.cyletec.common.CommonModule;
import com.cyletec.vibe.Profile;
import com.cyletec.vibe.Timeline;

public final class VibeRepositoryProvider {
    private final CommonModule commonModule;
    private final SensingComponent sensingComponent;
    private final ProfileRepository profileRepository;
    private final TimelineClient timelineClient;
    private final WaypointLoader waypointClient;
    private TimelineService timelineService;
    private WaypointResolver waypointRepository;

    public VibeRepositoryProvider(CommonModule commonModule, SensingComponent sensingComponent) {
        this.commonModule = commonModule;
        this.sensingComponent = sensingComponent;
        profileRepository = new ProfileRepository(commonModule.createAuthenticatedService(ProfileApi.class, "http://profile_url_base"));
        timelineClient = new TimelineClient(
                commonModule.createAuthenticatedService(TimelineApi.class, "http://timeline_url_base")
        );
        waypointClient = new WaypointLoader(
                commonModule.createAuthenticatedService(WaypointApi.class, "http://waypoints_url_base")
        );
    }

    /**
     * Each call builds a new ProfileImpl, but every one of them shares the single
     * profileRepository.
     */
    public Profile getProfile() {
        return new ProfileImpl(
                new ProfileServiceWrapper(profileRepository),
                commonModule.getTracker()
        );
    }

    /**
     * The TimelineRepository is created once; each call wraps it in a new TimelineImpl.
     */
    public Timeline getTimeline() {
        if (timelineService == null) {
            timelineService = new TimelineRepository(timelineClient);
        }
        return new TimelineImpl(timelineService);
    }

    /**
     * Returns the same resolver on every call; the location monitor is read from sensingComponent
     * only on the first call.
     */
    public WaypointResolver getWaypointRepository() {
        if (waypointRepository == null) {
            waypointRepository = new LocationWaypointResolver(
                    waypointClient,
                    sensingComponent.getLocationMonitor()
            );
        }
        return waypointRepository;
    }
}
