/*
 * Keeps the latest AssistanceState for its observers while they are active. On activation it
 * registers with LocalBroadcastCenter for ASSISTANCE_JOURNEY_UPDATED broadcasts, whose Bundle the
 * converter turns into a state that is then posted. It then reads the current state from the Vibe
 * SDK context and posts it if it differs from the held value. On deactivation it unregisters, so
 * broadcasts sent while no observer is active never reach it.
 */
package com.cyletec.core.data.livedata;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.cyletec.model.domain.assistance.AssistanceState;
import com.cyletec.utils.extensions.vibesdk.VibeSdkKt;
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter;
import com.cyletec.utils.impls.broadcastcenter.PayloadConverter;
import com.cyletec.vibe.VibeSdk;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Holds the latest {@link AssistanceState}, fed by local broadcasts and the Vibe SDK context.
 */
public final class AssistanceStateLiveData extends LiveData<AssistanceState> {

  private static final String KEY_ASSISTANCE_STATE = "assistanceState";

  public static final Companion Companion = new Companion();

  @NonNull
  private final Context appContext;
  @NonNull
  private final PayloadConverter<AssistanceState> converter = new PayloadConverter<AssistanceState>() {
    @NonNull
    @Override
    public AssistanceState convert(Bundle bundle) {
      AssistanceState state = bundle.getParcelable(KEY_ASSISTANCE_STATE);
      // A broadcast whose Bundle has no parcelable under KEY_ASSISTANCE_STATE fails here with
      // NullPointerException instead of posting null, which keeps the converter's NonNull result.
      if (state == null) {
        throw new NullPointerException();
      }
      return state;
    }
  };

  @SuppressWarnings("WeakerAccess") // Used by Dagger
  public AssistanceStateLiveData(@NonNull Context appContext) {
    super();
    this.appContext = appContext;
  }

  /**
   * Callback for new {@link AssistanceState} notification
   *
   * @param state from notification payload
   */
  private void onAssistanceStateUpdated(@SuppressWarnings("unused") @NonNull AssistanceState state) {
    synchronized (this) {
      postValue(state);
    }
  }

  private void postLatestState() {
    VibeSdkKt.vibeSdkSafeBlock(appContext, new Function1<VibeSdk.Instance, Unit>() {
      @Override
      public Unit invoke(VibeSdk.Instance vibe) {
        com.cyletec.vibe.Context context = vibe.getContext();

        AssistanceState state = context.getAssistanceState();
        // Skips a null state and one equal to the held value, so reactivating with an unchanged
        // state does not deliver it again.
        if (state != null && !Objects.equals(getValue(), state)) {
          postValue(state);
        }

        return Unit.INSTANCE;
      }
    });
  }

  @Override
  protected void onActive() {
    super.onActive();

    // Subscribe to notification reception
    LocalBroadcastCenter.INSTANCE.register(
      this,
      "ASSISTANCE_JOURNEY_UPDATED",
      converter,
      new Function1<AssistanceState, Unit>() {
        @Override
        public Unit invoke(AssistanceState state) {
          onAssistanceStateUpdated(state);
          return Unit.INSTANCE;
        }
      }
    );

    // Runs after registration, so a broadcast sent while the SDK state is being read is still
    // received.
    postLatestState();
  }

  @Override
  protected void onInactive() {
    super.onInactive();
    // Unsubscribe from notification reception
    LocalBroadcastCenter.INSTANCE.unregister(this);
  }

  public static final class Companion {
    private Companion() {
    }
  }
}
