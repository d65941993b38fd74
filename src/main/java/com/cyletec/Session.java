/*
 * Holds a JourneyIntent named user and a list of LegIntentEntity items, set and read through plain
 * accessors.
 */
package com.cyletec;

import java.util.List;

public class Session {
    private JourneyIntent user;

    private List<LegIntentEntity> items;

    public JourneyIntent getUser() {
        return user;
    }

    public void setUser(JourneyIntent user) {
        this.user = user;
    }

    public void setItems(List<LegIntentEntity> items) {
        this.items = items;
    }

    public List<LegIntentEntity> getItems() {
        return items;
    }
}
