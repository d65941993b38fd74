package com.cyletec.sojotravel.feature.assistance;

import androidx.annotation.Nullable;

import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.data.livedata.AssistanceStateLiveData;
import com.cyletec.model.domain.assistance.AssistanceState;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.vibe.Context;

import dagger.Lazy;

/**
 * ViewModel for {@link AssistanceFragment}.
 *
 * @see BaseViewModel
 */
public final class AssistanceViewModel extends BaseViewModel {
  /**
   * context.get() is called only in getCurrentJourney, so the Context is fetched only when a
   * journey is asked for.
   */
  private final Lazy<Context> context;
  private final AssistanceStateLiveData assistanceStateLiveData;

  /**
   * Instantiates a new Assistance view model.
   *
   * @param context                  the context
   * @param assistanceStateLiveData the assistance live data
   */
  public AssistanceViewModel(Lazy<Context> context,
      AssistanceStateLiveData assistanceStateLiveData) {
    this.context = context;
    this.assistanceStateLiveData = assistanceStateLiveData;
  }

  public final AssistanceStateLiveData getAssistanceStateLiveData() {
    return assistanceStateLiveData;
  }

  /**
   * Gets current journey.
   *
   * @return the current journey
   */
  @Nullable
  public final VibeJourney getCurrentJourney() {
    // Returns null when the context has no assistance state. Otherwise it returns the state's
    // active journey, which can itself be null, so callers must handle null either way.
    AssistanceState assistanceState = context.get().getAssistanceState();
    if (assistanceState != null) {
      return assistanceState.getActiveJourney();
    } else {
      return null;
    }
  }
}
