/*
 * Classifies a disruption-notification state using its global muted flag and an optional
 * mutedUntil time, compared against System.currentTimeMillis. For any state exactly one of the
 * three predicates is true. A mute with no end time is forever, a future end time is today, and an
 * unset flag or a past end time is unmuted.
 */
package com.cyletec.core.common.extensions;

import com.cyletec.model.domain.disruptions.DisruptionsNotificationState;
import com.cyletec.model.domain.disruptions.GlobalDisruptionsNotificationState;

public final class DisruptionsNotificationStateKt {
   /**
    * Muted with mutedUntil null means no end time, so this is the only case that counts as
    * forever.
    */
   public static final boolean isMutedForever(DisruptionsNotificationState state) {
      boolean mutedForever;
      if (state.getGlobal().areNotificationsMuted()) {
         GlobalDisruptionsNotificationState global = state.getGlobal();
         if (global.getMutedUntil() == null) {
            mutedForever = true;
            return mutedForever;
         }
      }

      mutedForever = false;
      return mutedForever;
   }

   /**
    * Needs both the muted flag and an end time strictly after now. For example, mutedUntil one
    * hour ahead gives true, while a null end time gives false.
    */
   public static final boolean isMutedToday(DisruptionsNotificationState state) {
      GlobalDisruptionsNotificationState global = state.getGlobal();
      Long mutedUntil = global.getMutedUntil();
      boolean mutedInFuture;
      if (mutedUntil != null && mutedUntil > System.currentTimeMillis()) {
         mutedInFuture = true;
      } else {
         mutedInFuture = false;
      }

      boolean mutedToday;
      if (state.getGlobal().areNotificationsMuted() && mutedInFuture) {
         mutedToday = true;
      } else {
         mutedToday = false;
      }

      return mutedToday;
   }

   /**
    * A mute whose end time is at or before now counts as unmuted even while the flag is still set.
    * For example, mutedUntil one minute ago gives true.
    */
   public static final boolean isUnMuted(DisruptionsNotificationState state) {
      GlobalDisruptionsNotificationState global = state.getGlobal();
      Long mutedUntil = global.getMutedUntil();
      boolean muteExpired;
      if (mutedUntil != null && mutedUntil <= System.currentTimeMillis()) {
         muteExpired = true;
      } else {
         muteExpired = false;
      }

      return !state.getGlobal().areNotificationsMuted() || muteExpired;
   }
}
