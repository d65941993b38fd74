/*
 * Declares a readable and writable AssistanceState through a getter and setter pair.
 */
package com.cyletec;

import com.cyletec.model.domain.assistance.AssistanceState;

public interface AssistanceStateHolder {

    AssistanceState getAssistanceState();

    void setAssistanceState(AssistanceState assistanceState);
}
