package com.cyletec;

import com.cyletec.model.domain.context.UserStateInfo;
import com.cyletec.model.domain.timeline.Waypoint;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.Maybe;
import io.reactivex.Observable;

/**
 * The update and clear methods return a Completable that completes when the change is done.
 * getUserState is documented only for when a state is available, so callers must handle the case
 * where none exists.
 */
public interface TimelineStateManager {

  /**
   * Updates the current user state.
   *
   * @param userStateInfo new user state
   * @return A {@link Completable} which completes when the state is updated.
   */
  Completable updateUserState(UserStateInfo userStateInfo);

  /**
   * Updates the state for the {@link Waypoint}.
   *
   * @param waypoint the entry waypoint which should be updated.
   * @return A {@link Completable} which completes when the state is updated.
   */
  Completable updateWaypoint(Waypoint waypoint);

  /** Indicates whether the user has enabled sensing. */
  Observable<Boolean> observeSensingEnabled();

  /**
   * Delete the current state of the user.
   *
   * @return A {@link Completable} which completes when the state is cleared.
   */
  Completable clearState();

  /**
   * Observes the timeline events of the user.
   */
  Maybe<TimelineWaypoint> observeEvents();

  /**
   * Resets the state of the user.
   *
   * @return A {@link Completable} which completes when state is reset.
   */
  Completable reset();

  /**
   * @return the current {@link UserStateInfo} of this user if available
   */
  Single<UserStateInfo> getUserState();
}
