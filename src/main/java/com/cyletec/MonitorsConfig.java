/*
 * Holds a set of monitor names, with duplicates collapsed, and exposes it only as a read-only
 * view.
 */
package com.cyletec;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class MonitorsConfig {

    @SerializedName("monitors")
    private final Set<String> monitors = new HashSet<>();

    public MonitorsConfig() {
        this(null);
    }

    /**
     * A null collection yields an empty set. The elements are copied, so later changes to the
     * argument do not show here.
     */
    public MonitorsConfig(Collection<String> monitors) {
        if (monitors != null) {
            this.monitors.addAll(monitors);
        }
    }

    public Set<String> getMonitors() {
        return Collections.unmodifiableSet(monitors);
    }

}
