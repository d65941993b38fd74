/*
 * Sorts ResolveInfo entries by where their package name appears in a given list. Later list
 * positions come first, and packages missing from the list come last.
 */
package ch.datatrans.payment.flow;

import android.content.pm.ResolveInfo;

import java.util.Comparator;
import java.util.List;

final class PackageOrderComparator implements Comparator<ResolveInfo> {
  final List packageOrder;

  PackageOrderComparator(List packageOrder) {
    this.packageOrder = packageOrder;
  }

  @Override
  public int compare(ResolveInfo infoA, ResolveInfo infoB) {
    int indexA = packageOrder.indexOf(infoA.activityInfo.packageName);
    // With list [x, y], comparing x (0) to y (1) gives signum(1 - 0) = 1, so x sorts after y; an
    // absent package has index -1 and sorts after every listed one.
    return (int) Math.signum(packageOrder.indexOf(infoB.activityInfo.packageName) - indexA);
  }
}
