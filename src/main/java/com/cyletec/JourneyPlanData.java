/*
 * Holds one route entity together with its list of step items, as a mutable holder whose step
 * getter never hands back null.
 */
package com.cyletec;

import java.util.Collections;
import java.util.List;

public class JourneyPlanData
{
    private FeedEntity route;
    private List<FeedItemEntity> steps;

    public FeedEntity getRoute()
    {
        return route;
    }

    public void setRoute(FeedEntity route)
    {
        this.route = route;
    }

    public void setSteps(List<FeedItemEntity> steps)
    {
        this.steps = steps;
    }

    public List<FeedItemEntity> getSteps()
    {
        // A null or never-set list reads back as an immutable empty list, so callers can iterate
        // without a null check.
        return steps == null ? Collections.emptyList() : steps;
    }
}
