/*
 * Returns the localized singular word for a distance unit.
 */
package com.cyletec.core.common.extensions;

import com.cyletec.core.R;
import com.cyletec.model.domain.mobility.DistanceUnit;
import com.cyletec.utils.extensions.common.ResourcesKt;

public final class DistanceUnitKt {
   public static final String getToSingular(DistanceUnit unit) {
      // A null unit, or any unit without its own case, yields an empty string instead of a
      // resource lookup.
      if (unit != null) {
         int singularRes;
         switch (unit) {
            case KILOMETERS:
               singularRes = R.string.all_kilometers_singular;
               break;
            case METERS:
               singularRes = R.string.all_meters_singular;
               break;
            case MILES:
               singularRes = R.string.all_miles_singular;
               break;
            default:
               return "";
         }
         return ResourcesKt.getString(singularRes);
      }

      return "";
   }
}
