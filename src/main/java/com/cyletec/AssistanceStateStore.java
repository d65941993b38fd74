/*
 * Holds one assistance state shared between threads; the setter and getter both lock on this
 * instance, so a value set on one thread is seen by readers on others.
 */
package com.cyletec;

import com.cyletec.model.domain.assistance.AssistanceState;

public class AssistanceStateStore implements AssistanceStateHolder {
    /**
     * Reads return NO_ASSISTANCE until the first set.
     */
    private AssistanceState assistanceState = AssistanceState.NO_ASSISTANCE;

    public AssistanceStateStore() {
    }

    @Override
    public void setAssistanceState(AssistanceState assistanceState) {
        synchronized (this) {
            this.assistanceState = assistanceState;
        }
    }

    @Override
    public AssistanceState getAssistanceState() {
        synchronized (this) {
            return assistanceState;
        }
    }
}
