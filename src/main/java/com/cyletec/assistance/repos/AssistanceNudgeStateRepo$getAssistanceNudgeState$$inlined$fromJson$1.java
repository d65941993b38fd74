/*
 * Gives Gson the AssistanceNudgeState type through an empty TypeToken subclass, for reading the
 * saved JSON.
 */
package com.cyletec.assistance.repos;

import com.cyletec.assistance.models.AssistanceNudgeState;
import com.google.gson.reflect.TypeToken;

public final class AssistanceNudgeStateRepo$getAssistanceNudgeState$$inlined$fromJson$1 extends TypeToken<AssistanceNudgeState> {
}
