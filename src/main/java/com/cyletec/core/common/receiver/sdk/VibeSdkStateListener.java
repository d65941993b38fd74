/*
 * Callbacks for changes in the set of current issues, including the case where none remain.
 */
package com.cyletec.core.common.receiver.sdk;

import java.util.Set;

public interface VibeSdkStateListener {
    void onAllIssuesResolved();

    void onIssuesUpdated(Set<? extends SojoIssue> newIssues, Set<? extends SojoIssue> resolvedIssues, Set<? extends SojoIssue> currentIssues);
}
