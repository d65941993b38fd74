package com.cyletec;

import com.cyletec.model.domain.journey.DayOfWeek;

import java.util.HashSet;
import java.util.Set;

public class DayOfWeekMask {

  /**
   * Creates a set of days of week, inferred from the specified bitmask. A day is part of the set
   * when the bit at the position of its value is set. Only bitmasks between 1 and 255 are used;
   * any other value yields an empty set.
   *
   * @param bitmask an integer number representing a bitmask of days
   *
   * @return an non-<code>null</code> set populated with the specified bitmask
   */
  public static Set<DayOfWeek> daysFromBitmask(int bitmask) {
    HashSet<DayOfWeek> days = new HashSet<>();

    // The upper bound is 127 * 2 + 1 = 255. Zero, negatives and values above 255 give an empty
    // set.
    if (bitmask > 0 && bitmask <= (Byte.MAX_VALUE * 2 + 1)) {
      DayOfWeek[] values = DayOfWeek.values();
      for (DayOfWeek value : values) {
        // The bit position is the day's getValue(). For example, bitmask 5 (binary 101) selects
        // the days whose value is 0 or 2.
        int mask = 1 << value.getValue();
        if ((mask & bitmask) > 0) {
          days.add(value);
        }
      }
    }

    return days;
  }
}
