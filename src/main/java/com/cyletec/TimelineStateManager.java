package com.cyletec;

import com.cyletec.model.domain.context.UserStateInfo;
import com.cyletec.model.domain.timeline.Waypoint;

import g.a.c_2;
import g.a.e0;
import g.a.o;
import g.a.v;

/**
 * The update and clear methods return a c_2 that completes when the change is done. getUserState
 * is documented only for when a state is available, so callers must handle the case where none
 * exists.
 */
public interface TimelineStateManager {

  /**
   * Updates the current user state.
   *
   * @param userStateInfo new user state
   * @return A {@link c_2} which completes when the state is updated.
   */
  c_2 updateUserState(UserStateInfo userStateInfo);

  /**
   * Updates the state for the {@link Waypoint}.
   *
   * @param waypoint the entry waypoint which should be updated.
   * @return A {@link c_2} which completes when the state is updated.
   */
  c_2 updateWaypoint(Waypoint waypoint);

  /** Indicates whether the user has enabled sensing. */
  v<Boolean> observeSensingEnabled();

  /**
   * Delete the current state of the user.
   *
   * @return A {@link c_2} which completes when the state is cleared.
   */
  c_2 clearState();

  /**
   * Observes the timeline events of the user.
   */
  o<TimelineWaypoint> observeEvents();

  /**
   * Resets the state of the user.
   *
   * @return A {@link c_2} which completes when state is reset.
   */
  c_2 reset();

  /**
   * @return the current {@link UserStateInfo} of this user if available
   */
  e0<UserStateInfo> getUserState();
}
