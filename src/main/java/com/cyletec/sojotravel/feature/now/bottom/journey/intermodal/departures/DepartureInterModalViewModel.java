/*
 * Departures-screen view model whose behaviour comes entirely from RefreshableViewModel; it takes
 * no dependencies.
 */
package com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.departures;

import com.cyletec.core.achitecture.arch.RefreshableViewModel;

public final class DepartureInterModalViewModel extends RefreshableViewModel {
  public DepartureInterModalViewModel() {
  }
}
