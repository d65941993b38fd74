/*
 * Describes the assistance bottom sheet's navigation: a fixed root direction that opens
 * CardHostFragment, and a detail direction built on demand for a selected leg and its origin leg.
 * Both directions refer to the same root tag. The bottom sheet fragment owning this graph reads
 * rootBackStackName when reporting that navigation finished.
 */
package com.cyletec.sojotravel.feature.assistance.card;

import androidx.annotation.NonNull;

import com.cyletec.core.achitecture.fragment.nav.NavDirection;
import com.cyletec.core.achitecture.fragment.nav.NavGraph;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.sojotravel.feature.assistance.card.cardpager.CardHostFragment;
import com.cyletec.sojotravel.feature.assistance.card.details.AssistanceDetailFragment;
import com.cyletec.utils.annotations.GeneratedJacocoIgnore;

import kotlin.jvm.internal.DefaultConstructorMarker;

@GeneratedJacocoIgnore
public final class AssistanceNavGraph implements NavGraph {
  /**
   * Companion declares no members, so this instance only exists as a static holder.
   */
  public static final Companion Companion = new Companion(null);

  private static final String UNIQUE_ASSISTANCE_BOTTOM_GRAPH_ROOT = "unique_assistance_graph_root";

  private static final String UNIQUE_ASSISTANCE_DETAIL = "unique_assistance_detail";

  /**
   * Built once per graph, so every getRootDirection call returns the same object.
   */
  private final NavDirection rootDirection = new NavDirection(CardHostFragment.class,
      UNIQUE_ASSISTANCE_BOTTOM_GRAPH_ROOT, null, null, false, null, false, 124, null);

  /**
   * Starts equal to the root tag but can be replaced through setRootBackStackName; the directions
   * never read this field.
   */
  private String rootBackStackName = UNIQUE_ASSISTANCE_BOTTOM_GRAPH_ROOT;

  @NonNull @Override public NavDirection getRootDirection() {
    return rootDirection;
  }

  public final String getRootBackStackName() {
    return rootBackStackName;
  }

  public final void setRootBackStackName(String rootBackStackName) {
    this.rootBackStackName = rootBackStackName;
  }

  /**
   * Creates the navigation direction passing a VibeLeg to the {@link AssistanceDetailFragment}.
   *
   * @param selectedLeg the leg to be used for the assistance detail
   * @return the navigation direction
   */
  @NonNull public final NavDirection createAssistanceDetailDirection(@NonNull VibeLeg selectedLeg,
      @NonNull VibeLeg originLeg) {
    // A new direction and argument bundle is built on each call; its sixth argument is the fixed
    // root tag, not rootBackStackName, so renaming the back stack does not change it.
    return new NavDirection(
        AssistanceDetailFragment.class, UNIQUE_ASSISTANCE_DETAIL,
        AssistanceDetailFragment.Companion.newArguments(selectedLeg, originLeg), null, false,
        UNIQUE_ASSISTANCE_BOTTOM_GRAPH_ROOT, false, 88, null);
  }

  /**
   * Its marker constructor only delegates to the private one.
   */
  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
