/*
 * Declares that RokasClient is supplied by a RokasClientImpl instance under FeatureScope.
 */
package com.cyletec.rokas.dagger;

import com.cyletec.rokas.RokasClient;
import com.cyletec.rokas.RokasClientImpl;
import com.cyletec.utils.scope.FeatureScope;

public abstract class ClientModule {

  @FeatureScope
  public abstract RokasClient provideRokasClient(RokasClientImpl clientImpl);
}
