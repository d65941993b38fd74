/*
 * Gson response model that maps the JSON "data" field to a single NudgeModal, which getNudgeModal
 * returns as is.
 */
package com.cyletec.core.vibeclient.agent.model;

import com.cyletec.utils.api.Response;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class NudgeResponse extends Response {
    @SerializedName("data")
    private final NudgeModal nudgeModal;

    public NudgeResponse(NudgeModal nudgeModal) {
        // Fails fast with an exception if nudgeModal is null.
        Intrinsics.checkNotNullParameter(nudgeModal, "nudgeModal");
        this.nudgeModal = nudgeModal;
    }

    public final NudgeModal getNudgeModal() {
        return this.nudgeModal;
    }
}
