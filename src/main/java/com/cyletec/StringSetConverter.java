/*
 * Stores a set of strings as one semicolon-joined string and splits it back into a HashSet.
 */
package com.cyletec;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class StringSetConverter {

  public String joinSet(Set<String> set) {
    if (set == null || set.isEmpty()) return "";
    return TextUtils.join(";", set);
  }

  public Set<String> splitSet(String set) {
    if (set == null || set.isEmpty()) return Collections.emptySet();
    Set<String> remappedSet = new HashSet<>();
    // Order is lost and duplicates collapse, so "a;b;a" gives {a, b}.
    Collections.addAll(remappedSet, TextUtils.split(set, ";"));
    return remappedSet;
  }
}
