package com.cyletec.model.domain.disruptions;

import com.google.gson.annotations.SerializedName;

public class DisruptionsNotificationState {
    @SerializedName("global")
    private final GlobalDisruptionsNotificationState global;

    /**
     * Gson builds instances through this constructor, so a JSON object without "global" leaves
     * global null.
     */
    private DisruptionsNotificationState() {
        this(null);
    }

    public DisruptionsNotificationState(GlobalDisruptionsNotificationState global) {
        this.global = global;
    }

    /**
     * @return the global notification state if not set within the object null is returned
     */
    public GlobalDisruptionsNotificationState getGlobal() {
        return global;
    }
}
