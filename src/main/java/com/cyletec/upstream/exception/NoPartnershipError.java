/*
 * Exception for a missing partnership; it always carries the fixed message "No partnership".
 */
package com.cyletec.upstream.exception;

import com.cyletec.upstream.model.UpstreamError;

public final class NoPartnershipError extends IllegalArgumentException {

  public NoPartnershipError(UpstreamError.Error error) {
    super("No partnership");
  }
}
