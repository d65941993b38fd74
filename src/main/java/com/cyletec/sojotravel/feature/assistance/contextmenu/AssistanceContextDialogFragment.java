/*
 * Shows a bottom-sheet context menu for the assistance feature with three fixed entries: a journey
 * overview, a lookup of another route and stopping assistance. onCreateMenuItems builds the
 * entries using the IDs declared here. The static Companion.show replaces any menu already
 * registered under TAG with a new instance that is wired to the caller's listener.
 */
package com.cyletec.sojotravel.feature.assistance.contextmenu;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyletec.core.widget.bottomsheetdialog.ContextMenuBottomSheetDialogFragment;
import com.cyletec.sojotravel.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog fragment for handling basics of the assistance context menu.
 */
public final class AssistanceContextDialogFragment extends ContextMenuBottomSheetDialogFragment {

  /**
   * These distinct values are attached to the menu items so that click-handling code can tell the
   * three entries apart.
   */
  public static final int ID_SHOW_JDV = 1;
  public static final int ID_LOOKUP_NEW_ROUTE = 2;
  public static final int ID_STOP_ASSISTANCE = 3;

  public static final Companion Companion = new Companion();

  private static final String TAG = AssistanceContextDialogFragment.class.getSimpleName();

  @Override
  public List<MenuItem> onCreateMenuItems() {
    // All three entries share one colour resource and take their labels from string resources, so
    // getString needs the fragment to be attached to a context when this runs.
    List<MenuItem> menuItems = new ArrayList<>();

    menuItems.add(
        new MenuItem(ID_SHOW_JDV,
            getString(R.string.assistance_context_menu_show_journey_overview), R.color.colorAzureRadiance1));
    menuItems.add(new MenuItem(ID_LOOKUP_NEW_ROUTE,
        getString(R.string.assistance_context_menu_look_up_another_route), R.color.colorAzureRadiance1));
    menuItems.add(new MenuItem(ID_STOP_ASSISTANCE,
        getString(R.string.assistance_context_menu_stop_assistance), R.color.colorAzureRadiance1));

    return menuItems;
  }

  public static final class Companion {

    private Companion() {
    }

    /**
     * Shortcut to show the fragment.
     *
     * @param fragmentManager The fragment manager to use.
     * @param listener The click listener to use.
     */
    public final void show(
        @NonNull FragmentManager fragmentManager,
        @NonNull OnMenuItemClickListener listener
    ) {
      // TAG is the class's simple name and is used for both this lookup and show. If the fragment
      // found under it is this dialog, it is dismissed with dismissAllowingStateLoss, which does
      // not throw when the state has already been saved.
      Fragment fragment = fragmentManager.findFragmentByTag(TAG);
      BottomSheetDialogFragment bottomSheet = fragment instanceof AssistanceContextDialogFragment
          ? (AssistanceContextDialogFragment) fragment
          : null;
      if (bottomSheet != null) {
        bottomSheet.dismissAllowingStateLoss();
      }

      AssistanceContextDialogFragment assistanceContextDialogFragment =
          new AssistanceContextDialogFragment();
      assistanceContextDialogFragment.setListener(listener);
      assistanceContextDialogFragment.show(fragmentManager, TAG);
    }
  }

}
