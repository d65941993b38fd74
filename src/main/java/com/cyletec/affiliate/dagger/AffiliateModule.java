/*
 * Final module class with no members, so it contributes no bindings.
 */
package com.cyletec.affiliate.dagger;

public final class AffiliateModule {}
