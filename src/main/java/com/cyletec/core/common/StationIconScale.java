/*
 * Maps named scale levels to float factors from 0.0 to 1.2 for station icons. The companion
 * resolves a level from text, so a stored or configured name can be turned back into a constant
 * and its factor.
 */
package com.cyletec.core.common;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public enum StationIconScale {
   ZERO(0.0F),
   EXTRASMALL(0.2F),
   SMALL(0.35F),
   EXTRAMEDIUM(0.5F),
   MEDIUM(0.7F),
   LARGE(1.0F),
   CLICKEDSIZE(1.2F);

   public static final Companion Companion = new Companion(null);
   private final float value;

   private StationIconScale(float value) {
      this.value = value;
   }

   public final float getValue() {
      return this.value;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      // Case-insensitive lookup by constant name, EXTRASMALL when nothing matches.
      public final StationIconScale fromString(String s) {
         for (StationIconScale scale : StationIconScale.values()) {
            if (StringsKt.equals(scale.toString(), s, true)) {
               return scale;
            }
         }
         // A null or unmatched name lands here: "tiny" gives EXTRASMALL (0.2), while "large"
         // matches LARGE (1.0) regardless of case.
         return EXTRASMALL;
      }
   }
}
