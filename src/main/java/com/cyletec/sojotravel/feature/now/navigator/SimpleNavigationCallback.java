/*
 * Narrows NavigationCallback to two callbacks, a menu entry click and a switch change.
 * DefaultImpls holds static bodies for both that only check their arguments and do nothing else.
 */
package com.cyletec.sojotravel.feature.now.navigator;

import com.cyletec.core.achitecture.navigator.Animatoo;
import com.cyletec.sojotravel.feature.widget.compound.navlistmenu.MenuTag;

import kotlin.jvm.internal.Intrinsics;

public interface SimpleNavigationCallback extends NavigationCallback {
  @Override
  void onNavigationMenuEntryClicked(MenuTag tag, Animatoo animatoo);

  @Override
  void onNavigationSwitchChanged(MenuTag tag, boolean active);

  /**
   * Implementers can delegate to these methods to get a no-op handler that still throws on a null
   * tag, or on a null animatoo for clicks.
   */
  final class DefaultImpls {
    public static void onNavigationMenuEntryClicked(SimpleNavigationCallback this_, MenuTag tag,
        Animatoo animatoo) {
      Intrinsics.checkParameterIsNotNull(tag, "tag");
      Intrinsics.checkParameterIsNotNull(animatoo, "animatoo");
    }

    public static void onNavigationSwitchChanged(SimpleNavigationCallback this_, MenuTag tag,
        boolean active) {
      Intrinsics.checkParameterIsNotNull(tag, "tag");
    }
  }
}
