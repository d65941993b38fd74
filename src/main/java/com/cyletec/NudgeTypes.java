/*
 * Maps a type name to a NudgeType: null gives UNKNOWN, and a name matching no constant exactly
 * makes valueOf throw.
 */
package com.cyletec;

import com.cyletec.model.domain.feed.content.NudgeType;

public class NudgeTypes {
    public static NudgeType parseNudgeType(String type) {
        return type != null
                ? NudgeType.valueOf(type)
                : NudgeType.UNKNOWN;
    }
}
