/*
 * Gives Gson the full AssistanceFocusState type through an empty TypeToken subclass, used when
 * reading stored JSON.
 */
package com.cyletec.assistance.repos;

import com.cyletec.assistance.models.AssistanceFocusState;
import com.google.gson.reflect.TypeToken;

public final class AssistanceFocusStateRepo$getAssistanceFocusState$$inlined$fromJson$1 extends TypeToken<AssistanceFocusState> {
}
