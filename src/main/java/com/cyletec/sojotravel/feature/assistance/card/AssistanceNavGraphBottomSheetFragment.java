package com.cyletec.sojotravel.feature.assistance.card;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.fragment.bottom.NavGraphBottomSheetFragment;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.sojotravel.feature.assistance.card.cardpager.CardHostFragment;
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Controls the bottom sheet for the assistance mode.
 */
public final class AssistanceNavGraphBottomSheetFragment extends
    NavGraphBottomSheetFragment<AssistanceNavGraph> {
  /**
   * There is one graph per fragment, and getNavGraph always returns it, so a changed
   * rootBackStackName lasts for the fragment's lifetime.
   */
  private final AssistanceNavGraph navGraph = new AssistanceNavGraph();
  private Function2<? super Fragment, ? super String, Unit> onNavigationFinished;

  @NonNull @Override protected AssistanceNavGraph getNavGraph() {
    return navGraph;
  }

  /**
   * Returns the callback that onFragmentStackChanged invokes with the new fragment and the root
   * back stack name.
   *
   * @return the callback, or null if none is set
   */
  public final Function2<Fragment, String, Unit> getOnNavigationFinished() {
    return (Function2<Fragment, String, Unit>) onNavigationFinished;
  }

  /**
   * Reloads the card data of the current bottom fragment if it is a CardHostFragment.
   */
  public final void onAssistanceStateUpdated() {
    Fragment currentBottomFragment = this.getCurrentBottomFragment();
    CardHostFragment fragment;
    // Anything that is not a CardHostFragment, including null, is treated as absent, and nothing
    // is reloaded.
    if (!(currentBottomFragment instanceof CardHostFragment)) {
      currentBottomFragment = null;
    }
    fragment = (CardHostFragment) currentBottomFragment;
    if (fragment != null) {
      fragment.onReloadCardDataModel();
    }
  }

  @Override public void onFragmentStackChanged(@Nullable final Fragment fragment) {
    // The base handling runs first. The callback fires only when both the callback and the
    // fragment are non-null. It receives the graph's current rootBackStackName.
    super.onFragmentStackChanged(fragment);
    Function2<? super Fragment, ? super String, Unit> callback = onNavigationFinished;
    if (callback != null && fragment != null) {
      callback.invoke(fragment, getNavGraph().getRootBackStackName());
    }
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Opens the assistance details for the (leg, origin leg) pair sent on a departure click
    final class DepartureClickHandler extends
        Lambda implements Function1 {
      DepartureClickHandler() {
        super(1);
      }

      @Override
      public Object invoke(Object event) {
        invoke((Pair) event);
        return Unit.INSTANCE;
      }

      /**
       * getFirst() is passed as the leg and getSecond() as the origin leg.
       */
      public final void invoke(@NonNull Pair<? extends VibeLeg, ? extends VibeLeg> it) {
        showAssistanceDetails(it.getFirst(), it.getSecond());
      }
    }

    // A new registration is made every time the view is created. Event payloads must be a Pair of
    // VibeLeg values, or the cast in invoke throws.
    LocalBroadcastCenter.INSTANCE.register(this, "CardFragment.ClickOnDeparture",
        new DepartureClickHandler());
  }

  private final void showAssistanceDetails(@NonNull VibeLeg leg, @NonNull VibeLeg originLeg) {
    getNavHostFragment().getNavController().navigateTo(getNavGraph().createAssistanceDetailDirection(leg, originLeg));
  }

  public final void setOnNavigationFinished(Function2<? super Fragment, ? super String, Unit> func) {
    onNavigationFinished = func;
  }
}
