/*
 * A mutable holder pairing a JourneyIntent, exposed as the user, with a list of JourneyLeg2 items.
 * Its setters store the given references without checks.
 */
package com.cyletec;

import java.util.List;

public class Session {
    private JourneyIntent user;

    private List<JourneyLeg2> items;

    public JourneyIntent getUser() {
        return user;
    }

    public void setUser(JourneyIntent user) {
        this.user = user;
    }

    public void setItems(List<JourneyLeg2> items) {
        this.items = items;
    }

    public List<JourneyLeg2> getItems() {
        return items;
    }
}
