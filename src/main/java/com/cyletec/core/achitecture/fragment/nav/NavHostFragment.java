/*
 * Hosts a NavController inside a fragment, pointing it at the child fragment manager and a
 * container in this fragment's layout, and hands back presses to it. The controller is only
 * created in onCreateView. Before then, every accessor that reads it throws an
 * uninitialized-property exception, except setNavGraph. A graph set before the view exists is
 * stored, and its root is navigated to when onCreateView runs. A graph set afterwards is navigated
 * to at once.
 */
package com.cyletec.core.achitecture.fragment.nav;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyletec.core.R;

import kotlin.jvm.internal.Intrinsics;

public final class NavHostFragment extends Fragment implements ConsumeBackPressed {

  public NavController navController;

  private FragmentNavListener fragmentNavListener;

  private NavGraph navGraph;

  public final NavController getNavController() {
     NavController navController = this.navController;
     if (navController == null) {
        Intrinsics.throwUninitializedPropertyAccessException("navController");
        throw null;
     }

     return navController;
  }

  /**
   * Rejects null, so the controller can only be replaced by another instance, never cleared.
   */
  public final void setNavController(NavController value) {
	  Intrinsics.checkParameterIsNotNull(value, "<set-?>");
	  navController = value;
  }


  public final FragmentNavListener getFragmentNavListener() {
	  return fragmentNavListener;
  }

  public final void setFragmentNavListener(FragmentNavListener fragmentNavListener) {
	  this.fragmentNavListener = fragmentNavListener;
  }

  public final NavGraph getNavGraph() {
	  return navGraph;
  }

  /**
   * Navigates to the graph's root only when a controller already exists; otherwise the graph is
   * just kept for onCreateView to replay. Passing null clears the stored graph without navigating.
   */
  public final void setNavGraph(NavGraph navGraph) {
	  this.navGraph = navGraph;
     NavGraph graph = this.navGraph;
     if (graph != null) {
        if (navController != null) {
           NavController controller = navController;
           if (controller == null) {
              Intrinsics.throwUninitializedPropertyAccessException("navController");
              throw null;
           }

            if (graph == null) {
               Intrinsics.throwNpe();
               throw null;
            }

           controller.navigateTo(graph.getRootDirection());
        }
     }
  }

  public final Fragment getCurrentFragment() {
     NavController navController = this.navController;
     if (navController == null) {
        Intrinsics.throwUninitializedPropertyAccessException("navController");
        throw null;
     }

     return navController.getCurrentFragment();
  }

  @Override
  public boolean getCanGoBack() {
     NavController navController = this.navController;
     if (navController == null) {
        Intrinsics.throwUninitializedPropertyAccessException("navController");
        throw null;
     }

     return navController.getCanGoBack();
  }

  /**
   * Passes the controller's nullable Boolean through unchanged, so callers must handle a null
   * result as well as true and false.
   */
  @Override
  public Boolean onBackPressed() {
     NavController navController = this.navController;
     if (navController == null) {
        Intrinsics.throwUninitializedPropertyAccessException("navController");
        throw null;
     }

     return navController.onBackPressed();
  }



  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
     Intrinsics.checkParameterIsNotNull(inflater, "inflater");
     FragmentManager childFragmentManager = this.getChildFragmentManager();
     Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");

     // The wrapper reads the listener field on every callback instead of capturing it, so a
     // listener set or replaced after view creation is still notified, and a null one is skipped.
     navController  = new NavController(childFragmentManager, R.id.fl_nav_host, new FragmentNavListener() {
        @Override
        public void onNavigateFinish(Fragment target, Fragment from) {
           FragmentNavListener fragmentNavListener = NavHostFragment.this.getFragmentNavListener();
           if (fragmentNavListener != null) {
              fragmentNavListener.onNavigateFinish(target, from);
           }
        }
     });
     // Replays any graph assigned before the controller existed, now that navigation can run.
     this.setNavGraph(this.navGraph);

     return inflater.inflate(R.layout.fragment_nav_host, container, false);
  }

  @Override
  public void onResume() {
     super.onResume();
     NavController navController = this.navController;
     if (navController == null) {
        Intrinsics.throwUninitializedPropertyAccessException("navController");
        throw null;
     }

     // Runs the controller's pending transactions each time the host resumes.
     navController.executePendingTransactions();
  }
}
